/*
 * Runs a restart scenario through the shared UserSession helpers against a local BankServer. It
 * signs in, checks the stored code, expires the server's sessions, reopens the app and expects the
 * code screen and then the main page. The @After hook passes the server field to UserSession.end,
 * so the test assigns that field before it signs in.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;

/**
 * A user who set an access code closes the app; the session runs out; reopened, the app asks for the
 * code, and the code alone signs in to the main page with the stand-in's products.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeAfterRestartTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theSavedAccessCodeSignsInAfterARestart() throws Exception {
        server = new BankServer().start(0);
        UserSession.signIn(server);
        // Confirms that the code reached the server before the restart, so a later failure points
        // at the reopen path rather than the setup.
        assertEquals(UserSession.ACCESS_CODE, server.state().get("pin"));

        server.expireSessions();
        MainActivity activity = UserSession.reopen(server);
        Fragment shown = UserSession.shown(activity);
        // String.valueOf(shown) as the message names the fragment that was on top if the type
        // check fails.
        assertTrue(String.valueOf(shown), shown instanceof PinCodeFragment);

        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        // screenWith runs extra idles until the product name shows, because the main page's data
        // can arrive after the fragment switch.
        String screen = EntryScreens.screenWith(activity, "Visa Classic");
        shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof MainPageFragment);
        assertTrue(screen, screen.contains("Visa Classic"));
        assertTrue(screen, screen.contains("Такси"));
    }
}
