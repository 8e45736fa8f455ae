/*
 * Signs in, stores a push token, and checks that the BankServer's settings receive it by two
 * paths: the profile switch for the bank, and MyFcmListenerService.onNewToken. It also reads
 * MainActivity's launch mode from the package manager, which reflects the manifest.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

/**
 * The device's push token reaches the stand-in: when the user switches push notifications on for the
 * bank in the profile's settings, and when FCM gives the app a new token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private BankServer server;

    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePushTokenReachesTheServer() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // the token the device was registered with for pushes
        FcmRegisterHelper.storeRegistrationId("token-A");

        // Settings, then the push section, then the bank's own row: the tap on the bank's name
        // sends the stored token.
        UserSession.openSettings(activity);
        UserSession.tapText(activity, "Push-уведомления");
        UserSession.tapText(activity, "АО «Тестовый банк»");
        // The map is taken once and read again after the token change, so this check passes only
        // if the server updates this same map instance rather than replacing it.
        Map<String, Object> settings = (Map<String, Object>) server.state().get("settings");
        assertEquals("token-A", settings.get("pushId"));
        // The toast confirms the switch to the user, alongside the server's record.
        assertEquals("Коды подтверждения теперь приходят в push-уведомлениях", ShadowToast.getTextOfLatestToast());

        // buildService(...).create() runs the service's onCreate, and then onNewToken is called
        // directly with the new token.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("token-B");
        // No idle runs between onNewToken and this check, so the token must be on the server by
        // the time onNewToken returns.
        assertEquals("token-B", settings.get("pushId"));

        // a tap on a notification while the app runs reaches this MainActivity's onNewIntent, not a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager()
                .getActivityInfo(new ComponentName(activity, MainActivity.class), 0).launchMode);
    }
}
