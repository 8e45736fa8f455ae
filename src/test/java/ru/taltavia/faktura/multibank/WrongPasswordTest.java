/*
 * Checks that a refused login leaves the user on the login screen: the dialog carries the server's
 * message, EnterModeFragment is still on top and AbstractSession reports no login.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.EnterModeFragment;
import ru.taltavia.faktura.network.AbstractSession;

/** A user types a wrong password on the login form: the server's message shows over the form. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageOnTheLoginForm() throws Exception {
        server = new BankServer().start(0);
        // signInByLogin returns after the app settles, whatever the answer was.
        MainActivity activity = UserSession.signInByLogin(server, UserSession.LOGIN, "wrong-password");

        String dialog = EntryScreens.dialogText();
        assertTrue(dialog, dialog.contains("Неверный логин или пароль"));
        Fragment shown = UserSession.shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof EnterModeFragment);
        assertFalse(AbstractSession.logged());
    }
}
