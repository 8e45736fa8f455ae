// Stand-in for com.google.firebase:firebase-crashlytics (not served by any registry here): only the
// members this project calls. Nothing is sent anywhere: messages and exceptions go to the local log.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

/** Crash reporting: records log lines and non-fatal exceptions, here in logcat only. */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    /** Records a log line that would go with the next report. */
    public void log(@NonNull String message) {
        // Only written to logcat; the real SDK keeps log lines and sends them with the next crash
        // report.
        Log.d(TAG, message);
    }

    /** Records a non-fatal exception; a null one is ignored. */
    public void recordException(@NonNull Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
