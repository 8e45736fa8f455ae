/*
 * Changes card-201's PIN from the card's screen. Opening Сменить ПИН-код shows the card's name,
 * R.id.btn sends the request and the code 123456 confirms it. The screen then reports the PIN
 * changed, and the server has a pinChangeDate set on the card.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user changes the PIN of a card from its screen, confirming with the code from the SMS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardPinTest {
    private BankServer server;

    /**
     * Ends the session after the test whichever way it finished.
     */
    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void thePinChangesWithTheConfirmationCode() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Сменить ПИН-код");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Смена ПИН-кода") && screen.contains("Visa Classic"));

        ProductSteps.tapId(activity, R.id.btn);
        // The code is entered on the confirmation step that follows the button.
        ProductSteps.confirm(activity, "123456");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("ПИН-код изменён"));
        // Only that a date is set is checked, not its value.
        assertNotNull(ProductSteps.product(server, "card-201").get("pinChangeDate"));
    }
}
