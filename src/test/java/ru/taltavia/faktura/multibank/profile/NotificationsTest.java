/*
 * Opens the profile and then its bell button, and waits for one known message. It then checks that
 * every message the server holds appears with both its title and its text in that one screen
 * reading.
 */
package ru.taltavia.faktura.multibank.profile;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.NotificationsFragment;

/** The bell of the profile opens the bank's messages to the user. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMessagesOfTheBank() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.shown(activity).getView().findViewById(R.id.profileNotificationsButton).performClick();
        StartApp.runUntilIdle();

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof NotificationsFragment);
        // The returned text is the single snapshot that every check below reads, so all the
        // messages must be on screen together.
        String screen = RowTaps.awaitText(activity, "Зачисление 95000.00 RUB");
        assertTrue(screen, screen.contains("Уведомления"));
        // The expected messages come from the server's own state, so the test follows whatever
        // messages it holds. Each one must be a map with String title and text, or the casts
        // throw.
        for (Object o : (List<Object>) server.state().get("messages")) {
            Map<String, Object> message = (Map<String, Object>) o;
            assertTrue(screen, screen.contains((String) message.get("text")));
            assertTrue(screen, screen.contains((String) message.get("title")));
        }
    }
}
