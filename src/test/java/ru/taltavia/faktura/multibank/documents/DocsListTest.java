/*
 * Signs in against a fresh BankServer, opens the documents list from the profile and checks it
 * against the server's freeDocs data, then opens the first document and checks its detail screen.
 * The expected values come from the maps that server.state() returns, so the assertions follow
 * whatever data the server holds, apart from the awaited "№ 12".
 */
package ru.taltavia.faktura.multibank.documents;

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
import ru.taltavia.faktura.multibank.ui.fragment.DocsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocDetailFragment;

/** The profile's "Документы" lists the user's documents from the bank server; one opens with its states. */
@RunWith(RobolectricTestRunner.class)
public class DocsListTest {
    private BankServer server;

    /**
     * Runs after the test whether it passed or failed, so every test ends its own session and
     * server before the next one starts.
     */
    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDocumentsAndOneOfThem() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Документы");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DocsFragment);
        // The wait for "№ 12" is the sign that the list has loaded; if the server's documents
        // change so that no row shows it, the wait has nothing to find.
        String screen = RowTaps.awaitText(activity, "№ 12");
        List<Object> docs = (List<Object>) server.state().get("freeDocs");
        for (Object o : docs) {
            Map<String, Object> doc = (Map<String, Object>) o;
            // Each row must read "№ <number> от <date>", built from the server's raw number and
            // date strings, so a date the app reformats would fail here.
            assertTrue(screen, screen.contains("№ " + doc.get("number") + " от " + doc.get("date")));
        }

        Map<String, Object> first = (Map<String, Object>) docs.get(0);
        RowTaps.tapRow(activity, (String) first.get("name"));
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof FreeDocDetailFragment);
        List<Object> states = (List<Object>) first.get("states");
        // Only the last entry of the document's states is checked on the detail screen, by both
        // its name and its description.
        Map<String, Object> last = (Map<String, Object>) states.get(states.size() - 1);
        screen = RowTaps.awaitText(activity, (String) last.get("description"));
        assertTrue(screen, screen.contains((String) last.get("name")) && screen.contains((String) last.get("description")));
    }
}
