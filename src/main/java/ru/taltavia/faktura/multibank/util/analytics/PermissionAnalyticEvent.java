/*
 * Turns the arrays of a permission-result callback into one analytics event per permission.
 */
package ru.taltavia.faktura.multibank.util.analytics;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Reports the user's answer to a runtime permission request.
 */
public final class PermissionAnalyticEvent {

    public static final String EVENT = "permission_request_result";

    private PermissionAnalyticEvent() {
    }

    /**
     * One event per asked permission: its name, granted or denied, and the asking screen.
     */
    public static void sendPermissionEvent(@Nullable String[] permissions, @Nullable int[] grantResults,
                                           @Nullable String fragmentName) {
        // If either array is missing, nothing is sent.
        if (permissions == null || grantResults == null) {
            return;
        }
        // Walks only the common length, so arrays of unequal size never index out of range; the
        // extra entries are skipped.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Any code other than PERMISSION_GRANTED counts as denied.
            String result = grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied";
            Bundle bundle = new Bundle();
            bundle.putString("permission", permissions[i]);
            bundle.putString("result", result);
            bundle.putString("fragment_name", fragmentName);
            // The same data is sent twice over, as the Bundle and as a map built from it.
            HashMap<String, Object> map = new HashMap<>(Analytics.bundleToMap(bundle));
            Analytics.sendAnalyticsEvent(EVENT, bundle, map);
        }
    }
}
