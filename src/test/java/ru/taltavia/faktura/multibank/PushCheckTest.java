/*
 * Puts loginPushCheckCode into the BankServer state before signing in, so the login stops at the
 * push check screen. The test then submits that screen empty and filled, and finishes with the
 * access code setup. It uses its own credentials and code rather than the UserSession constants.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PushActivateFragment;

/**
 * The bank asks for the push check at login: the user types the code from the push notification on
 * the check screen, which sends it; then the access code is set and the main page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCheckTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void theCodeFromThePushIsSentByTheCheckScreen() throws Exception {
        server = new BankServer().start(0);
        // Put before signInByLogin, so the login answer already asks for the check.
        server.state().put("loginPushCheckCode", 11);
        MainActivity activity = UserSession.signInByLogin(server, "demo", "demo123");
        assertTrue(UserSession.screenText(activity), UserSession.shown(activity) instanceof PushActivateFragment);

        UserSession.tapText(activity, "Продолжить");
        // An empty code must be refused on the form itself with the required-field message.
        assertTrue(UserSession.screenText(activity), UserSession.screenText(activity).contains("Обязательное поле"));

        ((TextboxControl) activity.findViewById(R.id.verification_code)).setText("123456");
        UserSession.tapText(activity, "Продолжить");
        // The access code 1357 is entered twice before the main page is expected.
        UserSession.enterCode(activity, "1357");
        UserSession.enterCode(activity, "1357");
        assertTrue(UserSession.screenText(activity), UserSession.shown(activity) instanceof MainPageFragment);
    }
}
