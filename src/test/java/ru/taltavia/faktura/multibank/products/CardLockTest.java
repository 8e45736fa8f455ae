/*
 * Locks card-201 with a chosen reason and then unlocks it, checking each step both on screen and
 * on the server. The lock screen lists reasons, and picking entry 1 brings up a note that the card
 * can be unlocked in the app. The server then holds status LOCK with reason TEMPORARY. Back on the
 * card, Разблокировать opens the reverse form, after which the server holds WORK and FOUND and the
 * card's screen offers Заблокировать again.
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
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/** A user locks a card with a reason, sees it locked, and unlocks it again with a reason: the card no longer says locked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardLockTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aCardIsLockedAndUnlockedWithAReason() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Заблокировать");
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Причина блокировки") && screen.contains("Карта утеряна"));

        // Position 1 of the R.id.state list is picked; the note that follows, about unlocking in
        // the app, shows which reason it is.
        ProductSteps.choose(activity, R.id.state, 1);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Карту можно будет разблокировать в приложении"));
        UserSession.tapText(activity, "Подтверждаю");
        // Подтверждаю must be ticked before R.id.btn_block, the submit button of both the lock
        // form and the unlock form.
        ProductSteps.tapId(activity, R.id.btn_block);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Карта заблокирована"));
        // The same map is asserted again after unlocking without being fetched anew.
        Map<String, Object> card = ProductSteps.product(server, "card-201");
        assertEquals("LOCK", card.get("status"));
        assertEquals("TEMPORARY", card.get("stateReason"));

        activity.onBackPressed();
        // runUntilIdle after Back lets the card's screen show its locked state before
        // Разблокировать is tapped.
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "Разблокировать");
        screen = UserSession.screenText(activity);
        // The unlock form offers Карта найдена as its reason; no choice is made, and the server
        // ends with FOUND.
        assertTrue(screen, screen.contains("Причина разблокировки") && screen.contains("Карта найдена"));
        UserSession.tapText(activity, "Подтверждаю");
        ProductSteps.tapId(activity, R.id.btn_block);
        screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Карта разблокирована"));
        assertEquals("WORK", card.get("status"));
        assertEquals("FOUND", card.get("stateReason"));
        activity.onBackPressed();
        StartApp.runUntilIdle();
        screen = UserSession.screenText(activity);
        // Back on the card, the locked state is gone and locking is offered again.
        assertTrue(screen, screen.contains("Заблокировать") && !screen.contains("Карта заблокирована"));
    }
}
