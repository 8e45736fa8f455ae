/*
 * Drives a phone-number transfer through the Платежи tab against a BankServer started for the
 * test. The user enters a phone number, picks SBP and enters 1500, and the first tap on Оплатить
 * only asks for a bank. Once a bank is chosen from the list, the payment completes. PaymentSteps
 * does the taps and typing and reads both the screen text and the server's state, while
 * UserSession signs in before the steps and ends the session after them.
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

/** A transfer by phone through SBP to another bank, the bank chosen from the stand-in's list (asked for while not chosen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SbpTransferTest {
    private BankServer server;

    /**
     * Runs after the test whether it passes or fails, so UserSession.end always gets the server
     * this test started, even when an assert throws.
     */
    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void transferGoesToTheChosenBank() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Ввести номер");
        PaymentSteps.type(activity, "Телефон получателя", "9990000009");
        PaymentSteps.tap(activity, "Продолжить");
        PaymentSteps.tap(activity, "В другой банк через СБП");

        PaymentSteps.type(activity, "Сумма платежа", "1500");
        PaymentSteps.tap(activity, "Оплатить");
        // Paying before a bank is picked must not go through: the screen keeps asking for one.
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Выберите банк"));
        PaymentSteps.tapField(activity, "Банк получателя");
        String banks = PaymentSteps.screen(activity);
        assertTrue(banks, banks.contains("Другой банк") && banks.contains("Южный банк"));
        PaymentSteps.tap(activity, "Северный банк");
        // Once a bank is picked the prompt is gone, so the second Оплатить goes through.
        assertTrue(PaymentSteps.screen(activity), !PaymentSteps.screen(activity).contains("Выберите банк"));
        PaymentSteps.tap(activity, "Оплатить");

        String done = PaymentSteps.screen(activity);
        assertTrue(done, done.contains("Операция выполнена") && done.contains("в Северный банк"));
        // Taking 1500 from acc-101 leaves 148500, so the account is expected to hold 150000 before
        // the transfer.
        assertEquals(148500.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        List<Map<String, Object>> ops = PaymentSteps.list(server, "completedOperations");
        // The first entry of completedOperations must carry fps true, the flag that marks an SBP
        // transfer.
        assertEquals(Boolean.TRUE, ops.get(0).get("fps"));
    }
}
