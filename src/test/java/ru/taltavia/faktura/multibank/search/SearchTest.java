/*
 * Opens search from the main page and checks that a query matching nothing gives the empty
 * message. It then checks that мобил lists the user's template and two services, and that tapping
 * a found service opens a ServicePaymentFragment.
 */
package ru.taltavia.faktura.multibank.search;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.search_fragment.SearchFragment;

/**
 * The search of the main page: "мобил" finds the user's template and the bank's services by their
 * names; a found service opens its payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aSearchFindsATemplateAndServices() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.search).performClick();
        StartApp.runUntilIdle();

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof SearchFragment);
        // жжж stands for a query with no match. The same field, index 0, is typed into again for
        // the real query.
        RowTaps.type(activity, 0, "жжж");
        // Waiting past the typing pause lets the search run before the empty message is awaited.
        RowTaps.waitFor(1000);
        assertTrue(UserSession.screenText(activity), RowTaps.awaitText(activity, "Ничего не найдено").contains("Ничего не найдено"));
        RowTaps.type(activity, 0, "мобил");
        // the search waits half a second after the last letter
        RowTaps.waitFor(1000);
        // Waits for one of the found services before reading, so all three names are in the single
        // snapshot.
        String screen = RowTaps.awaitText(activity, "Билайн");
        assertTrue(screen, screen.contains("Мобильный телефон") && screen.contains("МТС") && screen.contains("Билайн"));
        RowTaps.tapRow(activity, "МТС");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof ServicePaymentFragment);
    }
}
