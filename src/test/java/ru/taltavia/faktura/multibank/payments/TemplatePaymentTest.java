/*
 * Pays with two templates listed on the Платежи tab. The first is a mobile template whose form
 * opens prefilled with its number and 500. The second is an own-transfer template that moves 10
 * 000 to the savings account. After each payment the server's balances are read to check the money
 * moved, and the first completed operation must carry template id 1.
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

/** Templates of the Платежи tab fill their forms and pay: a payment, and an own transfer to the account it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TemplatePaymentTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void templatePays() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Мобильный телефон");

        String form = PaymentSteps.screen(activity);
        // The form is prefilled from the template; nothing is typed before paying.
        assertTrue(form, form.contains("+79990000001") && form.contains("500"));
        PaymentSteps.tap(activity, "Оплатить");

        String done = PaymentSteps.screen(activity);
        assertTrue(done, done.contains("Операция выполнена") && done.contains("Оплата: МТС +79990000001"));
        // 500 off acc-101 leaves 149500.
        assertEquals(149500.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        // templateId is compared as text, so it matches whether the server stores it as a number
        // or as a string.
        assertEquals("1", String.valueOf(PaymentSteps.list(server, "completedOperations").get(0).get("templateId")));

        // Closing the confirmation and reopening the tab brings the template list back for the
        // second payment.
        PaymentSteps.tap(activity, "Закрыть");
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "На накопительный");
        form = PaymentSteps.screen(activity);
        assertTrue(form, form.contains("Накопительный счёт") && form.contains("10 000,00"));
        PaymentSteps.tap(activity, "Перевести");
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Операция выполнена"));
        // acc-101 goes from 149500 to 149500 − 10000 = 139500, and acc-102 gains those 10000 to
        // reach 510000.
        assertEquals(139500.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        assertEquals(510000.0, PaymentSteps.balance(server, "acc-102"), 0.001);
    }
}
