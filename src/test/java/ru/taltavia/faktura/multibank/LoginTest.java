package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetRegionsAndCategories;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;
import ru.taltavia.faktura.network.AbstractSession;

/** A user signs in with login and password from the greeting, sets up an access code and sees the main page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void signInByLoginLeadsToTheAccessCodeSetUpAndTheMainPage() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signInByLogin(server, UserSession.LOGIN, UserSession.PASSWORD);

        Fragment shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof PinCodeFragment);
        assertTrue(AbstractSession.logged());

        // The access code, set twice, leads to the main page with the stand-in's products.
        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof MainPageFragment);
        String screen = UserSession.screenText(activity);
        assertTrue(screen, screen.contains("Visa Classic"));
        assertTrue(screen, screen.contains("Такси"));

        // Logging out (the profile's exit) leaves the payment categories for the next login to load anew.
        assertTrue(GetRegionsAndCategories.isUpdated());
        activity.onLogout(true, true);
        assertFalse(GetRegionsAndCategories.isUpdated());
    }
}
