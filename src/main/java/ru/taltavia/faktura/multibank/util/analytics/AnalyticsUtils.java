/*
 * Maps a screen's mode to its analytics screen name: products-tab screens by product kind and
 * hidden flag, registration screens by form type.
 */
package ru.taltavia.faktura.multibank.util.analytics;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.ui.fragment.registration_mode_fragment.RegistrationFormFragment;

/**
 * Analytics screen names of screens whose name depends on their mode.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    /** The finances screen of the products tab, the hidden products list apart. */
    public static String getNameByTypeMode(@Nullable ProductsInfo.TypeMode typeMode, boolean hidden) {
        // A null mode, like any kind not listed below, falls back to the general finances name, so
        // callers always get a name.
        if (typeMode == null) {
            return Analytics.SCREEN_FINANCES;
        }
        switch (typeMode) {
            case ACCOUNTS:
                // Example: ACCOUNTS with hidden=true gives SCREEN_FINANCES_HIDDEN_ACCOUNTS. The
                // hidden flag is ignored in the fallback cases.
                return hidden ? Analytics.SCREEN_FINANCES_HIDDEN_ACCOUNTS : Analytics.SCREEN_FINANCES_ACCOUNTS;
            case DEPOSITS:
                return hidden ? Analytics.SCREEN_FINANCES_HIDDEN_DEPOSITS : Analytics.SCREEN_FINANCES_DEPOSITS;
            case LOANS:
                return hidden ? Analytics.SCREEN_FINANCES_HIDDEN_LOANS : Analytics.SCREEN_FINANCES_LOANS;
            default:
                return Analytics.SCREEN_FINANCES;
        }
    }

    /** The registration screen of the form type (RegistrationFormFragment.BY_*). */
    public static String getNameByRegType(int formType) {
        switch (formType) {
            case RegistrationFormFragment.BY_CARD:
                return Analytics.SCREEN_REG_CARD;
            case RegistrationFormFragment.BY_PASSPORT:
                return Analytics.SCREEN_REG_PASSPORT;
            case RegistrationFormFragment.BY_ACC:
                return Analytics.SCREEN_REG_ACCOUNT;
            case RegistrationFormFragment.BY_LOGIN:
            // BY_LOGIN and any unknown form type share the login screen name, so
            // SelfRegistrationAnalyticEvent always has a screen value to send.
            default:
                return Analytics.SCREEN_REG_LOGIN;
        }
    }
}
