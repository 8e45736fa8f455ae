/*
 * Transfers 700 by phone number to a client the server knows. The test opens the Платежи tab and
 * types the recipient's phone. It picks the in-bank way from the two choices offered, and checks
 * the recipient's shortened name. After the transfer it checks the success text and both sides of
 * the money in the server state: the sender's account acc-101 and the first entry of "clients".
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A transfer by phone to another client of the bank, from the Платежи tab's phone block. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class InsideBankTransferTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void clientOfTheBankFoundByPhoneGetsTheMoney() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Ввести номер");
        // PaymentSteps.type finds the field by its label text and fills its input.
        PaymentSteps.type(activity, "Телефон получателя", "9990000002");
        PaymentSteps.tap(activity, "Продолжить");

        // the stand-in knows the phone as a client of the bank: the choice offers both ways
        String choice = PaymentSteps.screen(activity);
        assertTrue(choice, choice.contains("Куда перевести") && choice.contains("В другой банк через СБП"));
        PaymentSteps.tap(activity, "Клиенту нашего банка");
        // The recipient's name shown is the server's answer for that phone.
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Пётр Петрович П."));
        PaymentSteps.type(activity, "Сумма платежа", "700");
        PaymentSteps.tap(activity, "Перевести");

        String done = PaymentSteps.screen(activity);
        assertTrue(done, done.contains("Операция выполнена") && done.contains("Перевод клиенту банка Пётр Петрович П."));
        // 150000 − 700 = 149300 on the sender's account.
        assertEquals(149300.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        // The recipient is the first client in the server's "clients" list.
        Map<String, Object> client = PaymentSteps.list(server, "clients").get(0);
        // 1700 after receiving 700 means the client started with 1000.
        assertEquals(1700.0, ((Number) client.get("balance")).doubleValue(), 0.001);
    }
}
