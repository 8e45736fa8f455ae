package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Google Pay (tap and pay) for the app's cards. The wallet is Google's TapAndPay service, which
 * this build has no client for: every status answers "not available", so nothing is offered to be
 * added and no promo is shown.
 */
public final class AndroidPayApi {

    private static final String TAG = "AndroidPayApi";

    /** Preference key of the Google Pay promo hide counter (see BannerContainer.closePromo). */
    public static final String PROMO_VISIBLE_KEY = "android_promo_visible";

    /** The wallet service cannot be reached on this device. */
    public static final int TOKEN_STATE_NOT_AVAILABLE = -1;
    /** The card is not in the wallet yet. */
    public static final int TOKEN_STATE_UNTOKENIZED = 1;
    public static final int TOKEN_STATE_PENDING = 2;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_SUSPENDED = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;
    /** Set by the app right after a successful provisioning, before the wallet is asked again. */
    public static final int TOKEN_STATE_PROVISIONED = Integer.MAX_VALUE;

    private static volatile boolean initialised;
    private static volatile boolean available;

    private AndroidPayApi() {
    }

    /** A screen that can add its card to Google Pay. */
    public interface Host {
        void provisionCardToAndroid();

        void provisionToAndroidSuccess();
    }

    /**
     * Connects to the wallet. There is no TapAndPay service here, so the wallet stays unavailable;
     * trying again after login would change nothing.
     */
    public static void init(Activity activity) {
        available = false;
        initialised = true;
        IAndroidPayInteractor.getInstance().update(false);
        FakturaLog.d(TAG, "Google Pay is not available on this device");
    }

    public static boolean isAvailable() {
        return initialised && available;
    }

    /**
     * The status known without asking the wallet, or null when the wallet has to be asked
     * ({@link #requestTokenStatus(Card)}, off the main thread).
     */
    @Nullable
    public static Integer needRequestStatus(Card card) {
        if (!isAvailable()) {
            return TOKEN_STATE_NOT_AVAILABLE;
        }
        return null;
    }

    /** Asks the wallet for the status of the card's token; blocking. */
    public static int requestTokenStatus(Card card) {
        // No wallet service to ask.
        return TOKEN_STATE_NOT_AVAILABLE;
    }

    /** The local status if known, else the wallet's answer; blocking. */
    public static int getFullTokenStatus(Card card) {
        Integer status = needRequestStatus(card);
        return status != null ? status : requestTokenStatus(card);
    }

    public static boolean canTokenize(int status) {
        return status == TOKEN_STATE_UNTOKENIZED;
    }

    public static boolean isTokenized(int status) {
        return status == TOKEN_STATE_ACTIVE || status == TOKEN_STATE_PROVISIONED;
    }

    /** True also when the status cannot be known, so nothing more is asked of the wallet. */
    public static boolean isTokenizedOrError(int status) {
        return isTokenized(status) || status == TOKEN_STATE_NOT_AVAILABLE;
    }

    public static boolean isPromoVisible() {
        return isAvailable() && BannerContainer.isPromoVisible(PROMO_VISIBLE_KEY);
    }

    /**
     * Handles the wallet's answer to a request this class started; returns false for any other
     * result. No wallet request is ever started here, so nothing is handled.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
