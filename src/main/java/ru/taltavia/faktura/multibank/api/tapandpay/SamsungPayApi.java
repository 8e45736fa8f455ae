package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Samsung Pay for the app's cards. The wallet is Samsung's Pay service, which this build has no
 * SDK for: once initialised, the status is "not supported", so no card can be added or activated
 * and no promo is shown.
 */
public final class SamsungPayApi {

    private static final String TAG = "SamsungPayApi";
    private static final String STATE_KEY = "samsung_pay_status";

    /** Preference key of the Samsung Pay promo hide counter (see BannerContainer.closePromo). */
    public static final String PROMO_VISIBLE_KEY = "samsung_promo_visible";

    /** The status has not been asked yet. */
    public static final int STATUS_UNKNOWN = 0;
    /** Samsung Pay is not supported on this device. */
    public static final int STATUS_NOT_SUPPORTED = 1;
    /** Samsung Pay is installed but not set up. */
    public static final int STATUS_NOT_READY = 2;
    public static final int STATUS_READY = 3;

    private static volatile int status = STATUS_UNKNOWN;

    private SamsungPayApi() {
    }

    /** A screen that can add its card to Samsung Pay. */
    public interface Host {
        void provisionCardToSamsung(String walletId, String deviceId);

        void provisionToSamsungSuccess();

        void updateSamsungPayIcons();
    }

    /** Takes the status kept in the saved state, or asks the service (not present here). */
    public static void init(Activity activity, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY)) {
            status = savedInstanceState.getInt(STATE_KEY);
            return;
        }
        status = STATUS_NOT_SUPPORTED;
        FakturaLog.d(TAG, "Samsung Pay is not available on this device");
    }

    public static void saveState(Bundle outState) {
        outState.putInt(STATE_KEY, status);
    }

    /** True while the status has not been asked yet. */
    public static boolean needRequestStatus() {
        return status == STATUS_UNKNOWN;
    }

    /** Asks the status again before the cards' icons are drawn. */
    public static void updateCardsStatus(Activity activity) {
        if (activity != null) {
            init(activity, null);
        }
    }

    public static boolean isTokenized(Card card) {
        // No wallet to hold the card.
        return false;
    }

    /** The card can be added: Samsung Pay is ready. */
    public static boolean canTokenize(Card card) {
        return status == STATUS_READY;
    }

    /** The card can be added, or Samsung Pay can be set up first. */
    public static boolean canTokenizeOrActivate(Card card) {
        return status == STATUS_READY || status == STATUS_NOT_READY;
    }

    public static boolean isPromoVisible() {
        return (status == STATUS_READY || status == STATUS_NOT_READY)
            && BannerContainer.isPromoVisible(PROMO_VISIBLE_KEY);
    }

    /** Would ask the wallet for its id before adding a card; tells the user it is not available. */
    public static void doWalletInfo(Context context) {
        showNotAvailable(context);
    }

    /** Would open the Samsung Pay set-up; tells the user it is not available. */
    public static void activateSamsungPay(Context context) {
        showNotAvailable(context);
    }

    private static void showNotAvailable(@Nullable Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.samsung_pay_not_available, Toast.LENGTH_LONG).show();
        }
    }
}
