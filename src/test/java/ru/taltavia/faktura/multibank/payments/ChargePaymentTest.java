/*
 * Pays the "Налоги" charge from the main page and checks the outcome in three places: the success
 * text on screen, the balance of account acc-101 in the server state, and the charges the server
 * now answers with. Only one charge, "Штрафы ГИБДД", may remain.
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

/** A charge of the main page's notice is paid and leaves the stand-in's charges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChargePaymentTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void chargeOfTheNoticeIsPaid() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // Tapped straight from the main page after sign-in, with no tab switch.
        PaymentSteps.tap(activity, "Налоги");

        String form = PaymentSteps.screen(activity);
        // The form must carry its title and a pay button with the charge's sum.
        assertTrue(form, form.contains("Налоги по ИНН") && form.contains("Оплатить 1 200,00 ₽"));
        PaymentSteps.tap(activity, "Оплатить 1 200,00 ₽");

        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Операция выполнена"));
        // The account starts at 150000 (as OwnTransferTest sees), so 150000 − 1200 = 148800.
        assertEquals(148800.0, PaymentSteps.balance(server, "acc-101"), 0.001);
        // Reads replies, then "json/getCharges", then "chargesList" from the server's state as a
        // copied list.
        List<Map<String, Object>> charges = PaymentSteps.list(server, "replies", "json/getCharges", "chargesList");
        assertEquals(1, charges.size());
        assertEquals("Штрафы ГИБДД", charges.get(0).get("name"));
    }
}
