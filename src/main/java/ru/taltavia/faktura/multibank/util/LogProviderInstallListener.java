/*
 * Callback for Google Play services' ProviderInstaller. Success is logged. A failure is logged
 * with its error code and is also sent to the Crashlytics log when FakturaApp.crashlytics is set.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Logs the result of updating the security provider (TLS) through Google Play services.
 */
public class LogProviderInstallListener implements ProviderInstaller.ProviderInstallListener {

    private static final String TAG = "ProviderInstaller";

    @Override
    public void onProviderInstalled() {
        FakturaLog.i(TAG, "security provider is up to date");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        FakturaLog.i(TAG, "security provider update failed, code " + errorCode);
        // The null check lets a failure be reported even when crash reporting is not set up.
        if (FakturaApp.crashlytics != null) {
            FakturaApp.crashlytics.log("ProviderInstaller failed: " + errorCode);
        }
    }
}
