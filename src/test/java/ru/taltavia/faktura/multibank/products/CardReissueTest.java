/*
 * Applies for a reissue of card-201 with the option to block the current card. It checks that the
 * server got the application as the first entry of freeDocs, with kind CARD_REISSUE, the block
 * flag and the account number. It also checks that the card itself is now locked.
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

/** A user applies for the reissue of a card, blocking the current one; the bank gets the application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardReissueTest {
    private BankServer server;

    /**
     * Ends the session after the test, pass or fail.
     */
    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theReissueIsAppliedForAndTheCardBlocked() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Перевыпустить карту");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Перевыпуск карты") && screen.contains("Visa Classic"));

        // Ticking this option is what the later asserts see as blockCard true and the card's
        // status LOCK.
        UserSession.tapText(activity, "Заблокировать текущую карту");
        ProductSteps.tapId(activity, R.id.btn);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Заявка отправлена"));

        Map<String, Object> application = ProductSteps.list(server, "freeDocs").get(0);
        assertEquals("CARD_REISSUE", application.get("kind"));
        assertEquals(true, application.get("blockCard"));
        // The application names the card's account by its number.
        assertEquals("40817810000000000101", application.get("accountNumber"));
        assertEquals("LOCK", ProductSteps.product(server, "card-201").get("status"));
    }
}
