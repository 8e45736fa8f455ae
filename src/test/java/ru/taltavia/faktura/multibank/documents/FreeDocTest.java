/*
 * Walks through writing a free-form letter: the documents list, its new-document button, the type
 * list, the text field and the send button. It then checks both the BankServer's freeDocs list and
 * the app's screens. The letter's body is TEXT, which is compared with what the server stored and
 * with what the detail screen's WebView was given. Finally the test goes back twice and opens the
 * new document from the refreshed list.
 */
package ru.taltavia.faktura.multibank.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;

/**
 * A letter to the bank: from the documents the pencil, a subject, the text, "Отправить"; the bank server
 * keeps it and the documents show it, open with its text and state.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeDocTest {
    /**
     * The body typed into the first field; the server's stored copy and the WebView's loaded data
     * must both contain it.
     */
    private static final String TEXT = "Прошу перевыпустить карту";

    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLetterIsSentAndListed() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Документы");
        RowTaps.awaitText(activity, "№ 12");
        // btn_new is looked up in the view of whatever fragment is shown, so the list must already
        // be on screen, which the wait just above makes sure of.
        UserSession.shown(activity).getView().findViewById(R.id.btn_new).performClick();
        StartApp.runUntilIdle();

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof FreeDocTypesFragment);
        String screen = RowTaps.awaitText(activity, "Жалоба");
        assertTrue(screen, screen.contains("Справки") && screen.contains("Обращения") && screen.contains("Жалоба"));
        RowTaps.tapRow(activity, "Свободное обращение");
        // Index 0 is the first editable field of the letter form, and its text is what "Отправить"
        // sends.
        RowTaps.type(activity, 0, TEXT);
        UserSession.tapText(activity, "Отправить");

        screen = RowTaps.awaitText(activity, "Документ отправлен");
        assertTrue(screen, screen.contains("Документ отправлен"));
        List<Object> docs = (List<Object>) server.state().get("freeDocs");
        // Three documents after sending means one was added, and the test takes the new one to be
        // at index 0 of the server's list.
        assertEquals(3, docs.size());
        Map<String, Object> sent = (Map<String, Object>) docs.get(0);
        assertEquals(TEXT, sent.get("text"));
        // The type id is compared as a string, so the server must hold "21" as text, not as a
        // number.
        assertEquals("21", sent.get("freeDocTypeId"));

        // Two back presses, each followed by runUntilIdle, lead back to the documents list, which
        // the next assertion checks.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DocsFragment);
        RowTaps.awaitText(activity, "№ " + sent.get("number"));
        // tapRow picks a row by the text "Свободное обращение"; the state and text checks below
        // confirm that it opened the letter just sent.
        RowTaps.tapRow(activity, "Свободное обращение");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof FreeDocDetailFragment);
        screen = RowTaps.awaitText(activity, "Документ получен банком");
        assertTrue(screen, screen.contains("Отправлен") && screen.contains("Документ получен банком"));
        WebView text = UserSession.shown(activity).getView().findViewById(R.id.doc_content);
        // The letter's text is checked through Robolectric's WebView shadow, which records the
        // data of the last loadDataWithBaseURL call, rather than through the screen text.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains(TEXT));
    }
}
