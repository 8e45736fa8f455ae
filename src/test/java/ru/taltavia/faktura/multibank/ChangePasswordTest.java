/*
 * Drives the password change form through UserSession taps and EntryScreens typing on the
 * activity's decor view. After each tap it asserts which fragment is on top. The same screen view
 * is reused for all typing, so both boxes keep their text between attempts.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.ChangePasswordFragment;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;

/**
 * A temporary password: the bank answers the login with error 9, the user sets a new password
 * (typed twice, both checked on the form), is signed in by it and goes on to the access code and
 * the main page; the stand-in keeps the new password in place of the old.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private static final String NEW_PASSWORD = "secret77";

    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void aTemporaryPasswordIsReplacedAndSignsIn() throws Exception {
        server = new BankServer().start(0);
        // Put into the server state before signing in, so the login answer itself demands the
        // change.
        server.state().put("passwordChangeNeeded", true);
        MainActivity activity = UserSession.signInByLogin(server, UserSession.LOGIN, UserSession.PASSWORD);
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof ChangePasswordFragment);

        // A submit with both boxes empty must keep the form on top and show the required-field
        // message.
        UserSession.tapText(activity, "Сохранить пароль");
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Обязательное поле"));
        View screen = activity.getWindow().getDecorView();
        EntryScreens.type(screen, "Новый пароль", NEW_PASSWORD);
        // This value differs from NEW_PASSWORD only in its last digit, which is enough to trigger
        // the mismatch check.
        EntryScreens.type(screen, "Повторите пароль", "secret78");
        UserSession.tapText(activity, "Сохранить пароль");
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Пароли не совпадают"));
        assertTrue(UserSession.shown(activity) instanceof ChangePasswordFragment);

        // Only the repeat box is retyped, because the first box still holds NEW_PASSWORD from the
        // earlier attempt.
        EntryScreens.type(screen, "Повторите пароль", NEW_PASSWORD);
        UserSession.tapText(activity, "Сохранить пароль");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof PinCodeFragment);
        // Entered twice: the first entry chooses the access code and the second confirms it.
        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        UserSession.enterCode(activity, UserSession.ACCESS_CODE);
        // Waits for the products, so the fragment check runs after the main page has loaded.
        EntryScreens.screenWith(activity, "Visa Classic");
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof MainPageFragment);
        assertEquals(NEW_PASSWORD, server.state().get("password"));
        // assertEquals on a boxed Boolean, so a key that was removed (null) fails just as a true
        // value does.
        assertEquals(false, server.state().get("passwordChangeNeeded"));
    }
}
