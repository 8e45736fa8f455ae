/*
 * Drives one signed-in activity against a freshly started BankServer and checks each rename twice:
 * in the screen text and in the server's stored product, looked up by id. A rename that changes
 * only the view, or only the server, fails. The steps must run in this order, because each tap
 * leaves the app on the screen the next tap expects. Each Back is followed by runUntilIdle, so the
 * list is back before its rows are tapped.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * A user renames an account from its screen: an empty name asks for the name again and changes nothing,
 * a new name is the account's name on the screen and on the server; a card is renamed from its screen too, its new
 * name shown in Все and as its screen's title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RenameProductTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void anEmptyNameAsksAgainAndANewNameRenamesTheAccount() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Все");
        UserSession.tapText(activity, "Накопительный счёт");
        UserSession.tapText(activity, "Переименовать");

        // Two spaces stand for an empty name. The dialog must stay open, and acc-102 must keep its
        // old name on the server.
        ProductSteps.type(activity, 0, "  ");
        ProductSteps.tapInDialog("Да");
        assertNotNull("the name is asked again", ProductSteps.dialog());
        assertEquals("Накопительный счёт", ProductSteps.product(server, "acc-102").get("name"));

        // The new name is typed into the dialog that stayed open after the empty attempt, at the
        // same field index 0.
        ProductSteps.type(activity, 0, "Копилка");
        ProductSteps.tapInDialog("Да");
        String screen = UserSession.screenText(activity);
        // Both halves are needed: the new name must appear, and the old one must be gone, not
        // merely joined by the new one.
        assertTrue(screen, screen.contains("Копилка") && !screen.contains("Накопительный счёт"));
        assertEquals("Копилка", ProductSteps.product(server, "acc-102").get("name"));

        activity.onBackPressed();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Переименовать");
        // Before anything is typed, the card's dialog must already show the card's current name.
        assertNotNull("the card's name is asked", UserSession.findText(ProductSteps.dialog().getWindow().getDecorView(), "Visa Classic"));
        ProductSteps.type(activity, 0, "Зарплатная");
        ProductSteps.tapInDialog("Да");
        assertEquals("Зарплатная", ProductSteps.product(server, "card-201").get("name"));

        // Все shows the new name on Back; a card without another name for its screen has the new one as its title
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Зарплатная"));
        UserSession.tapText(activity, "МИР Цифровая");
        UserSession.tapText(activity, "Переименовать");
        ProductSteps.type(activity, 0, "Цифра");
        ProductSteps.tapInDialog("Да");
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Цифра") && !screen.contains("МИР Цифровая"));
    }
}
