/*
 * Opens the documents to sign from the profile and checks that every name in the BankServer's
 * docsToSign is listed. It then signs "Заявление на выпуск карты" by ticking its statement and
 * pressing "Подписать". The docs list read before signing is checked again afterwards, so the test
 * relies on state() giving the server's live objects, which the sign request changes in place.
 * Closing the success screen must leave no row awaiting a signature.
 */
package ru.taltavia.faktura.multibank.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragment;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment.SignDocumentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment.SignDocumentSuccessFragment;

/**
 * The documents to sign from the profile: a document is signed once its required statement is ticked;
 * the bank server marks it signed with the ticked statement, and the list shows it signed.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDocumentTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDocumentIsSigned() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Документы на подпись");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DocumentsForSignFragment);
        String screen = RowTaps.awaitText(activity, "Ожидает подписи");
        List<Object> docs = (List<Object>) server.state().get("docsToSign");
        for (Object o : docs) {
            // The names come from the server's data, so documents added there need no change here.
            assertTrue(screen, screen.contains((String) ((Map<String, Object>) o).get("docName")));
        }
        assertTrue(screen, screen.contains("Ожидает подписи"));

        // The tapped document must be the first entry of docsToSign, because the checks after
        // signing read docs.get(0).
        RowTaps.tapRow(activity, "Заявление на выпуск карты");
        RowTaps.awaitText(activity, "С условиями ознакомлен");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof SignDocumentFragment);
        // The sign button stays disabled until the required statement is ticked; this is the check
        // before the tick, and the next two steps tick it and check again.
        assertFalse(UserSession.shown(activity).getView().findViewById(R.id.sign_doc_button).isEnabled());
        UserSession.tapText(activity, "С условиями ознакомлен");
        assertTrue(UserSession.shown(activity).getView().findViewById(R.id.sign_doc_button).isEnabled());
        UserSession.tapText(activity, "Подписать");
        RowTaps.awaitText(activity, "Документ подписан");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof SignDocumentSuccessFragment);
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Документ подписан"));
        Map<String, Object> signed = (Map<String, Object>) docs.get(0);
        // status is a nested map, and its code must now read "SIGNED".
        assertEquals("SIGNED", ((Map<String, Object>) signed.get("status")).get("code"));
        List<Object> options = (List<Object>) signed.get("signedOptions");
        // Exactly one option is recorded, the ticked statement with id "agree"; any extra option
        // sent with it fails this size check.
        assertEquals(1, options.size());
        assertEquals("agree", ((Map<String, Object>) options.get(0)).get("id"));

        UserSession.tapText(activity, "Закрыть");
        // awaitNoText waits for the text to go away rather than to appear, since the list reloads
        // after closing; any document still awaiting a signature fails the assertion below.
        screen = RowTaps.awaitNoText(activity, "Ожидает подписи");
        assertFalse(screen, screen.contains("Ожидает подписи"));
    }
}
