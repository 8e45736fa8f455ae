/*
 * Requests a document from the bank through the profile's documents screen on a BankServer. The
 * application code is switched to express-bank after sign-in, so the subjects offer the
 * bank-document request. The test sends the form empty and checks the required-field message, then
 * sends it filled and reads what the server stored. Last, it finds the request and its
 * server-given number back in the documents list.
 */
package ru.taltavia.faktura.multibank.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.EntryScreens;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.DocsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.GetBankDocumentFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * A document from the bank (the express application's subjects start with its request): the
 * document wanted is required, the request with a comment is sent, the bank server keeps it and
 * the documents list it.
 */
@RunWith(RobolectricTestRunner.class)
public class BankDocumentTest {
    private static final String DOCUMENT = "Справка о закрытии вклада";

    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDocumentIsRequestedAndListed() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        FakturaApp.setApplicationCode("express-bank");
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Документы");
        // № 12 is awaited as the sign that the server's documents list has arrived before the
        // new-document button is used.
        RowTaps.awaitText(activity, "№ 12");
        UserSession.shown(activity).getView().findViewById(R.id.btn_new).performClick();
        StartApp.runUntilIdle();
        // Жалоба shows that the subjects list is loaded before the request row is tapped.
        RowTaps.awaitText(activity, "Жалоба");
        RowTaps.tapRow(activity, "Запрос документа в банке");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof GetBankDocumentFragment);

        // The first send goes with the form empty, to bring up the required-field message.
        UserSession.tapText(activity, "Отправить");
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Обязательное поле"));
        EntryScreens.type(activity.getWindow().getDecorView(), "Документ", DOCUMENT);
        EntryScreens.type(activity.getWindow().getDecorView(), "Комментарий", "Для налоговой");
        UserSession.tapText(activity, "Отправить");
        // awaitText returns the screen text it waited for, which the assertion prints if it fails.
        String screen = RowTaps.awaitText(activity, "Документ отправлен");
        assertTrue(screen, screen.contains("Документ отправлен"));
        // The first entry of the server's freeDocs is the request just sent; its number is looked
        // for in the list below.
        Map<String, Object> sent = (Map<String, Object>) ((List<Object>) server.state().get("freeDocs")).get(0);
        assertEquals("Для налоговой", sent.get("text"));

        // Two steps back lead from the sent form past the subjects list to DocsFragment.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof DocsFragment);
        screen = RowTaps.awaitText(activity, "Запрос документа: " + DOCUMENT);
        assertTrue(screen, screen.contains("Запрос документа: " + DOCUMENT) && screen.contains("№ " + sent.get("number")));
    }
}
