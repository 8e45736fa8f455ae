/*
 * Sends one SELF_REGISTRATION analytics event carrying the form type's screen name and the result.
 */
package ru.taltavia.faktura.multibank.util.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Reports the result of a self registration: the form type, success or failure and the error.
 */
public final class SelfRegistrationAnalyticEvent {

    private SelfRegistrationAnalyticEvent() {
    }

    /**
     * @param formType the registration form (RegistrationFormFragment.BY_*)
     */
    public static void sendEvent(int formType, boolean success, @Nullable String errorMessage) {
        Bundle bundle = new Bundle();
        // Reuses AnalyticsUtils, so an unknown form type is reported as the login screen.
        bundle.putString("screen", AnalyticsUtils.getNameByRegType(formType));
        bundle.putString("result", (success ? Analytics.ACTION.SUCCESS : Analytics.ACTION.FAILURE).getValue());
        // The error is attached only to failures; a message passed with success=true is dropped.
        if (!success && errorMessage != null) {
            bundle.putString("error", errorMessage);
        }
        HashMap<String, Object> map = new HashMap<>(Analytics.bundleToMap(bundle));
        Analytics.sendAnalyticsEvent(Analytics.SELF_REGISTRATION, bundle, map);
    }
}
