/*
 * Gathers static helpers for push notifications: posting a local notification, checking Google
 * Play services, fetching the Firebase instance token, and keeping that token in the app's key
 * preferences. register blocks until Firebase returns the token and turns every failure into
 * ConnectionException. storeRegistrationId saves a token under one preferences key, after which
 * getRegistrationId returns it until clearRegistrationId removes it. No instance state is kept;
 * the only shared state is that preferences entry.
 */
package ru.taltavia.faktura.multibank.api.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.ExecutionException;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.utils.FakturaLog;

public class FcmRegisterHelper {
    private static final String TAG = FcmRegisterHelper.class.getSimpleName();
    private static final String REGULAR_REG_ID = "regular_reg_id";
    /**
     * Request code for the Play services error dialog; the dialog's outcome reaches the activity's
     * onActivityResult with this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String TEST_PUSH_ENABLED_KEY = "test_pek";

    /**
     * Posts the generic local notification text only when a context is given, a bank is selected
     * and that bank allows notification registration; otherwise it does nothing.
     */
    public static void sendLocalNotification(@Nullable Context context) {
        BankInfo selectedBank = BanksHelper.getSelectedBank();
        if (context != null && selectedBank != null && selectedBank.mayRegisterForNotifications()) {
            MyFcmListenerService.sendLocalNotification(context, context.getString(R.string.local_notification_text), null);
        }
    }

    /**
     * Unlike the overload above, this one skips the bank check and needs only a non-null context.
     */
    public static void sendLocalNotification(@Nullable Context context, int stringId) {
        if (context != null) {
            MyFcmListenerService.sendLocalNotification(context, context.getString(stringId), null);
        }
    }

    public static boolean checkPlayServices(final Activity context) {
        if (context == null) {
            return false;
        }
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);

        // Any status other than SUCCESS returns false; a user-resolvable problem also shows the
        // Play services fix-up dialog, while an unresolvable one is logged and sent to analytics.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(context, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                FakturaLog.e(TAG, "This device is not supported.");
                Analytics.logEvent("gps_not_supported");
            }
            return false;
        }
        return true;
    }

    /**
     * Reports push as enabled purely from Play services availability, without showing a dialog or
     * needing an Activity.
     */
    public static boolean pushEnabled(final Context context) {
        return checkPlayServicesAvailable(context);
    }

    public static boolean checkPlayServicesAvailable(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static String register() throws ConnectionException {
        InstanceIdResult idResult;
        try {
            // Tasks.await blocks the calling thread until the token task completes, so this must
            // run off the main thread, where await throws IllegalStateException.
            idResult = Tasks.await(FirebaseInstanceId.getInstance().getInstanceId());
        } catch (ExecutionException | InterruptedException e) {
            FakturaApp.crashlytics.recordException(e);
            FakturaLog.e(TAG, "Error :" + e.getMessage());
            FakturaApp.crashlytics.recordException(e);
            // Both failure paths raise ConnectionException with the same message resource, so
            // callers handle a failed task and an empty result alike.
            throw new ConnectionException(R.string.get_registration_id_error, e);
        }
        if (idResult != null) {
            String regid = idResult.getToken();
            FakturaLog.d(TAG, "Device registered");
            return regid;
        } else {
            FakturaApp.crashlytics.recordException(new RuntimeException("Error DROID-10274 : result == null ..."));
            throw new ConnectionException(R.string.get_registration_id_error, null);
        }

    }

    public static void storeRegistrationId(String regid) {
        SharedPreferences prefs = FakturaApp.getKeysPrefs();
        // apply() writes to disk asynchronously, but the in-memory preferences hold the new value
        // at once, so getRegistrationId sees it immediately.
        prefs.edit().putString(REGULAR_REG_ID, regid).apply();
    }

    public static void clearRegistrationId() {
        SharedPreferences prefs = FakturaApp.getKeysPrefs();
        prefs.edit().remove(REGULAR_REG_ID).apply();
    }

    public static String getRegistrationId() {
        // Returns null when no token has been stored or after clearRegistrationId.
        return FakturaApp.getKeysPrefs().getString(REGULAR_REG_ID, null);
    }

}
