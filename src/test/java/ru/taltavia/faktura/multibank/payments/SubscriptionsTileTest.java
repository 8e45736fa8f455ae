/*
 * Checks that tapping the Подписки tile on the Платежи tab opens SubscriptionsFragment, and that
 * its content lists taxes by ИНН. Sign-in and teardown go through UserSession against a BankServer
 * started for the test.
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.SubscriptionsFragment;

/** The Подписки tile of the Платежи tab's services opens the subscriptions to charges. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SubscriptionsTileTest {
    private BankServer server;

    /**
     * Ends the session after the test even if an assert failed.
     */
    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theTileOpensTheSubscriptions() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        PaymentSteps.openPayments(activity);
        PaymentSteps.tap(activity, "Подписки");
        // The failure message is the fragment actually shown, so a wrong screen is named in the
        // report.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof SubscriptionsFragment);
        assertTrue(PaymentSteps.screen(activity), PaymentSteps.screen(activity).contains("Налоги по ИНН"));
    }
}
