/*
 * Reaches О приложении through the profile button and checks the fragment type, the version line
 * and the licences entry. The privacy link is checked through Robolectric's record of started
 * activities: the tap must start a VIEW intent whose data is the privacy_policy_site string.
 */
package ru.taltavia.faktura.multibank.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.AboutAppFragment;

/** "О приложении" of the profile: the app's version and its links; the privacy policy opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theVersionAndTheLinks() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        activity.findViewById(R.id.profileOrBackButton).performClick();
        StartApp.runUntilIdle();
        UserSession.tapText(activity, "О приложении");

        // The shown fragment's own string is the failure message, so a failure names what was
        // shown instead.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AboutAppFragment);
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Версия 4.6.0.3") && screen.contains("Лицензии открытого ПО"));
        UserSession.tapText(activity, "Политика конфиденциальности");
        // getNextStartedActivity gives the intent the tap started without opening anything. It
        // gives null if nothing was started, and getAction would then throw.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_site), String.valueOf(opened.getData()));
    }
}
