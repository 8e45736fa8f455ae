/*
 * Signs a user in, opens the loan from the full list and pays its next payment through the
 * prefilled form without changing anything. The test checks the form, the result screen and the
 * loan's outstanding debt on the server.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user pays the next payment of a loan from a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoanPayTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Runs after the test, pass or fail, so the session and the server are ended either way.
        UserSession.end(server);
    }

    @Test
    public void aLoanIsPaidFromACard() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Все");
        UserSession.tapText(activity, "Потребительский кредит");
        UserSession.tapText(activity, "Оплатить");
        String screen = UserSession.screenText(activity);
        // The form is prefilled with the source card and the payment amount, written with a
        // no-break space.
        assertTrue(screen, screen.contains("Списать с") && screen.contains("Visa Classic") && screen.contains("15\u00a0000,00"));

        // Submits the form as it was prefilled.
        ProductSteps.tapId(activity, R.id.btn);
        // No-break spaces become plain ones so the expected text can be written with ordinary
        // spaces.
        screen = UserSession.screenText(activity).replace('\u00a0', ' ');
        assertTrue(screen, screen.contains("Погашение кредита") && screen.contains("15 000,00 ₽"));
        @SuppressWarnings("unchecked")
        Map<String, Object> debt = (Map<String, Object>) ProductSteps.product(server, "loan-401").get("outstandingDebt");
        // The debt left after the 15 000 payment; assertEquals on objects requires a Double.
        assertEquals(235000.0, debt.get("amount"));
    }
}
