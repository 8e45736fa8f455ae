package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;
import ru.taltavia.faktura.network.AbstractSession;

/** A user signs in with login and password from the greeting and is asked to set up an access code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        AppProcess.releasePicasso();
    }

    @Test
    public void signInByLoginLeadsToTheAccessCodeSetUp() throws Exception {
        // The permission the entry screens ask for, as the user grants it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = new BankServer().start(0);
        MainActivity activity = StartApp.start(server).get();

        activity.findViewById(R.id.enter_button).performClick();
        StartApp.runUntilIdle();
        View form = activity.findViewById(R.id.root_view_login_sex);
        ((TextboxControl) form.findViewById(R.id.login)).setText("demo");
        ((TextboxControl) form.findViewById(R.id.password)).setText("demo123");
        form.findViewById(R.id.sign_in).performClick();
        StartApp.runUntilIdle();

        Fragment shown = FragmentHelper.getLastInBackStack(activity.getSupportFragmentManager());
        assertTrue(String.valueOf(shown), shown instanceof PinCodeFragment);
        assertTrue(AbstractSession.logged());
    }
}
