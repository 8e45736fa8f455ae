/*
 * Works through two actions on a card's screen. The first tops the card up with 1000 from another
 * own account and checks the transfer in the card's history. The second hides the card from the
 * product list and then shows it again from the hidden products. The test moves by tapping visible
 * text, pressing Back and calling StartApp.runUntilIdle. After each action it reads card-201,
 * acc-101 and acc-102 from the BankServer to check that the money or the hidden flag changed
 * there.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/**
 * From a card's screen: Пополнить, Со своего счёта takes the sum from another account (never the card's own one), and
 * the card's history has it on Back; Скрыть из списка moves the card to the hidden products, from where it is shown in
 * the list again, Все showing it on Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardActionsTest {
    private BankServer server;

    /**
     * Ends the session after the test whether or not the asserts passed.
     */
    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aCardIsReplenishedHiddenAndShownAgain() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Все");
        ProductSteps.closeWalletSheet();
        UserSession.tapText(activity, "Visa Classic");
        ProductSteps.closeWalletSheet();
        UserSession.tapText(activity, "Пополнить");
        UserSession.tapText(activity, "Со своего счёта");
        String screen = UserSession.screenText(activity);
        // The top-up form names both accounts on screen.
        assertTrue(screen, screen.contains("Накопительный счёт") && screen.contains("Зарплатный счёт"));
        ProductSteps.type(activity, 0, "1000");
        UserSession.tapText(activity, "Перевести");
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Операция выполнена"));
        assertEquals(151000.0, ((Number) ProductSteps.product(server, "acc-101").get("detailSum")).doubleValue(), 0.001);
        // The 1000 leaves acc-102 (500000 to 499000) and lands on acc-101 (150000 to 151000).
        assertEquals(499000.0, ((Number) ProductSteps.product(server, "acc-102").get("detailSum")).doubleValue(), 0.001);
        UserSession.tapText(activity, "Закрыть");
        activity.onBackPressed();
        // runUntilIdle after Back lets the card's screen settle before its text is read.
        StartApp.runUntilIdle();
        // the card's history has the transfer
        screen = UserSession.screenText(activity).replaceAll("[\u00A0\u202F]", " ");
        // No-break and narrow no-break spaces, which amount formatting can put into 1 000,00, were
        // replaced with plain spaces, so this match needs only ordinary spaces and the line break
        // between title and sum.
        assertTrue(screen, screen.contains("Перевод между своими счетами\n1 000,00 ₽"));

        UserSession.tapText(activity, "Скрыть из списка");
        // The hidden flag is read from the server right after the tap, so the tap must have
        // reached the server by then.
        assertEquals(Boolean.TRUE, ProductSteps.product(server, "card-201").get("hidden"));
        activity.onBackPressed();
        StartApp.runUntilIdle();
        // Back on the list, the hidden card no longer appears by name.
        assertFalse(UserSession.screenText(activity), UserSession.screenText(activity).contains("Visa Classic"));
        UserSession.tapText(activity, "Скрытые счета и карты");
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Показывать в списке");
        // Showing the card again clears the same flag on the server.
        assertEquals(Boolean.FALSE, ProductSteps.product(server, "card-201").get("hidden"));
        // back in Все through the hidden products
        activity.onBackPressed();
        StartApp.runUntilIdle();
        // The second Back leaves the hidden products for Все, the first having left the card.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Visa Classic"));
    }
}
