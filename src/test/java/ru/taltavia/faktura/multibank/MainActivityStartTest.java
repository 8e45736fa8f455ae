/*
 * Starts MainActivity through StartApp against a BankServer that is created before each test, and
 * checks the first screen a fresh user sees. Unlike the other tests, its @After stops the server
 * and releases Picasso directly instead of calling UserSession.end.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragment;

/** The start path of StartApp: MainActivity shows its first screen to a user who has not logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = new BankServer().start(0);
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // Without this, the app built for the next test could not set Picasso's singleton again.
        AppProcess.releasePicasso();
    }

    @Test
    public void showsTheFirstScreenToAUserNotLoggedIn() {
        MainActivity activity = StartApp.start(server).get();

        // A fresh install has no saved login or PIN: the entry screen is the greeting.
        Fragment shown = FragmentHelper.getLastInBackStack(activity.getSupportFragmentManager());
        // getLastInBackStack gives the fragment on top. isVisible also requires it to be added and
        // not hidden, so a greeting left under another screen fails.
        assertTrue(String.valueOf(shown), shown instanceof GreetingsFragment && shown.isVisible());
        // The Enter text is looked up from resources, so the check follows the app's own strings
        // rather than a literal.
        assertTrue(StartApp.visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.enter)));
    }
}
