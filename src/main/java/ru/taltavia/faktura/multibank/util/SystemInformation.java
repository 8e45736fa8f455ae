/*
 * Reads the device IMEI, returning an empty string instead of null whenever the system cannot or
 * does not give it.
 */
package ru.taltavia.faktura.multibank.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public final class SystemInformation {

    private SystemInformation() {
    }

    /**
     * The IMEI of the device, empty when the system does not give it to the app (no phone, no
     * READ_PHONE_STATE permission, Android 10 and later).
     */
    @SuppressWarnings({"MissingPermission", "deprecation", "HardwareIds"})
    @NonNull
    public static String getDeviceInternationalMobileEquipmentIdentity(@Nullable Context context) {
        // From Android 10 on, ordinary apps are not given this identifier, so the lookup is
        // skipped there. Earlier versions need READ_PHONE_STATE granted at runtime.
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        try {
            // getImei exists from Android 8; older versions use getDeviceId. A SecurityException,
            // still possible after the permission check, becomes an empty result.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
