/*
 * Changes the access code from the profile settings. It checks that the PIN screen asks twice,
 * first to create the code and then to repeat it. Matching entries must return to the settings and
 * leave the code stored as the server's pin.
 */
package ru.taltavia.faktura.multibank.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment.SettingsProfileFragment;

/** The access code is changed from the settings of the profile: the new code, twice. */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeChangeTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theNewCodeIsSet() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.openSettings(activity);
        UserSession.tapText(activity, "Сменить код доступа");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PinCodeFragment);
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Придумайте код доступа"));

        // The same four digits go in both times; after the first entry the screen must move on to
        // the repeat prompt.
        UserSession.enterCode(activity, "2468");
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Повторите код доступа"));
        UserSession.enterCode(activity, "2468");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof SettingsProfileFragment);
        // The server state, not only the screen, must hold the new code, which shows the change
        // was sent.
        assertEquals("2468", server.state().get("pin"));
    }
}
