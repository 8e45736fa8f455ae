/*
 * Keeps the app's view of Samsung Pay in two static values, the status and the last listed wallet
 * cards, both filled by asynchronous Samsung Pay SDK callbacks. init and updateCardsStatus ask the
 * service for the status; when it is ready, the cards are listed before the status is set, and
 * every status change tells the shown screen to redraw its icons. The card checks compare the
 * app's cards with the listed ones by their last four digits. Adding a card runs doWalletInfo
 * first, then addCard once the listener from opcListener gets an OPC, and each step reaches the
 * screen through Host.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Samsung Pay for the app's cards, through the Samsung Pay SDK. The status and the wallet's cards
 * are asked of the service; a card is in the wallet when an active wallet card has its last
 * digits. A card is added with the bank's OPC (json/getSamsungOpc, for the wallet's and device's
 * ids); the answers reach the shown screen through {@link Host}.
 */
public final class SamsungPayApi {

    private static final String TAG = "SamsungPayApi";
    /**
     * Bundle key under which saveState keeps the status and init reads it back.
     */
    private static final String STATE_KEY = "samsung_pay_status";

    /** Preference key of the Samsung Pay promo hide counter (see BannerContainer.closePromo). */
    public static final String PROMO_VISIBLE_KEY = "samsung_promo_visible";

    /** The status has not been asked yet. */
    public static final int STATUS_UNKNOWN = 0;
    /** Samsung Pay is not supported on this device. */
    public static final int STATUS_NOT_SUPPORTED = 1;
    /** Samsung Pay is installed but not set up. */
    public static final int STATUS_NOT_READY = 2;
    /**
     * Samsung Pay is set up; only this status lets canTokenize return true.
     */
    public static final int STATUS_READY = 3;

    /**
     * Written by the SDK callbacks and read by the query methods; volatile makes each write
     * visible to other threads.
     */
    private static volatile int status = STATUS_UNKNOWN;
    /** The wallet's cards, as last listed. */
    private static final List<com.samsung.android.sdk.samsungpay.v2.card.Card> walletCards = new CopyOnWriteArrayList<>();

    private SamsungPayApi() {
    }

    /** A screen that can add its card to Samsung Pay. */
    public interface Host {
        /**
         * Receives the wallet's and the device's ids from doWalletInfo; either one is null if the
         * SDK's Bundle lacks it.
         */
        void provisionCardToSamsung(String walletId, String deviceId);

        void provisionToSamsungSuccess();

        void updateSamsungPayIcons();
    }

    /**
     * Takes the status kept in the saved state, or asks the service; once known (with the wallet's
     * cards), the shown screen updates its icons.
     */
    public static void init(Activity activity, @Nullable Bundle savedInstanceState) {
        // A restored status is taken as is: no service query is made, and the wallet card list
        // keeps whatever it held.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_KEY)) {
            status = savedInstanceState.getInt(STATE_KEY);
            return;
        }
        new SamsungPay(activity, partnerInfo(activity)).getSamsungPayStatus(new StatusListener() {
            @Override
            public void onSuccess(int spayStatus, Bundle data) {
                // Only a ready service has its cards listed; updateCards then sets the status.
                if (spayStatus == SamsungPay.SPAY_READY) {
                    updateCards(activity, STATUS_READY);
                } else {
                    // SPAY_NOT_READY maps to STATUS_NOT_READY, and every other status code maps to
                    // STATUS_NOT_SUPPORTED.
                    setStatus(activity, spayStatus == SamsungPay.SPAY_NOT_READY ? STATUS_NOT_READY : STATUS_NOT_SUPPORTED);
                }
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
                FakturaLog.d(TAG, "Samsung Pay is not available on this device: " + errorCode);
                // A failed query is treated like an unsupported device, so no card offers Samsung
                // Pay.
                setStatus(activity, STATUS_NOT_SUPPORTED);
            }
        });
    }

    /** Lists the wallet's cards, then sets the status. */
    private static void updateCards(Context context, int newStatus) {
        // The status is set only after the listing answers, so icons redrawn for READY already see
        // the cards.
        new CardManager(context, partnerInfo(context)).getAllCards(null, new CardManager.GetCardListener() {
            @Override
            public void onSuccess(List<com.samsung.android.sdk.samsungpay.v2.card.Card> cards) {
                // Cleared first so the list mirrors only the latest answer; for example, a card
                // removed from the wallet stops counting as added.
                walletCards.clear();
                walletCards.addAll(cards);
                setStatus(context, newStatus);
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
                // A failed listing still sets the status and leaves the previous list; with an
                // empty list, every card counts as addable under READY.
                setStatus(context, newStatus);
            }
        });
    }

    private static void setStatus(Context context, int newStatus) {
        status = newStatus;
        Host host = host(context);
        if (host != null) {
            host.updateSamsungPayIcons();
        }
    }

    /** The shown screen, when it can add a card to Samsung Pay. */
    @Nullable
    private static Host host(Context context) {
        // Only the last fragment in a FragmentActivity's back stack is asked; any other context,
        // or a fragment that is not a Host, drops the notification.
        Fragment shown = context instanceof FragmentActivity
            ? FragmentHelper.getLastInBackStack((FragmentActivity) context) : null;
        return shown instanceof Host ? (Host) shown : null;
    }

    /** The bank's registration with Samsung Pay: the app's package is its service id. */
    private static PartnerInfo partnerInfo(Context context) {
        return new PartnerInfo(context.getPackageName(), new Bundle());
    }

    public static void saveState(Bundle outState) {
        // Pairs with init, which skips the service query when this key is present.
        outState.putInt(STATE_KEY, status);
    }

    /** True while the status has not been asked yet. */
    public static boolean needRequestStatus() {
        return status == STATUS_UNKNOWN;
    }

    /** Asks the status again before the cards' icons are drawn. */
    public static void updateCardsStatus(Activity activity) {
        // A null activity is ignored; passing no saved state forces a fresh query and listing.
        if (activity != null) {
            init(activity, null);
        }
    }

    /**
     * A card counts as added when some ACTIVE wallet card carries its last four digits. For
     * example, last4 1234 matches an ACTIVE wallet card whose EXTRA_LAST4_FPAN is 1234 but not an
     * inactive one, and a card with a null last4 never matches.
     */
    public static boolean isTokenized(Card card) {
        for (com.samsung.android.sdk.samsungpay.v2.card.Card walletCard : walletCards) {
            if (com.samsung.android.sdk.samsungpay.v2.card.Card.ACTIVE.equals(walletCard.getCardStatus())
                && card.getLast4Pan() != null && card.getLast4Pan().equals(walletCard.getCardInfo()
                .getString(com.samsung.android.sdk.samsungpay.v2.card.Card.EXTRA_LAST4_FPAN))) {
                return true;
            }
        }
        return false;
    }

    /** The card can be added: Samsung Pay is ready and the card is not in it. */
    public static boolean canTokenize(Card card) {
        return status == STATUS_READY && !isTokenized(card);
    }

    /** The card can be added, or Samsung Pay can be set up first. */
    public static boolean canTokenizeOrActivate(Card card) {
        // With STATUS_NOT_READY this is true for every card, since the user can set up Samsung Pay
        // first.
        return canTokenize(card) || status == STATUS_NOT_READY;
    }

    public static boolean isPromoVisible() {
        // Shown only on devices that have Samsung Pay, set up or not, and only while
        // BannerContainer reports the promo under PROMO_VISIBLE_KEY as visible.
        return (status == STATUS_READY || status == STATUS_NOT_READY)
            && BannerContainer.isPromoVisible(PROMO_VISIBLE_KEY);
    }

    /** Asks the wallet for its and the device's ids; the shown screen then asks the bank for the OPC. */
    public static void doWalletInfo(Context context) {
        // Both ids are asked for in one call; the answer goes to the shown Host, or nowhere if
        // there is none.
        new SamsungPay(context, partnerInfo(context)).getWalletInfo(
            Arrays.asList(SamsungPay.WALLET_DM_ID, SamsungPay.DEVICE_ID), new StatusListener() {
                @Override
                public void onSuccess(int spayStatus, Bundle data) {
                    Host host = host(context);
                    if (host != null) {
                        host.provisionCardToSamsung(data.getString(SamsungPay.WALLET_DM_ID),
                            data.getString(SamsungPay.DEVICE_ID));
                    }
                }

                @Override
                public void onFail(int errorCode, Bundle errorData) {
                    // A failed lookup only shows a toast; the Host is not told.
                    showError(context);
                }
            });
    }

    /** Opens the Samsung Pay set-up. */
    public static void activateSamsungPay(Context context) {
        new SamsungPay(context, partnerInfo(context)).activateSamsungPay();
    }

    /** The listener of json/getSamsungOpc: the screen's, then the OPC goes to the wallet. */
    public static RequestListener opcListener(RequestListener screen) {
        // addCard serves as the Wallet, so the OPC from the answer is added with the screen's
        // activity.
        return new OpcListener(screen, SamsungPayApi::addCard);
    }

    /** Adds the card with the bank's OPC; the shown screen hears of the success. */
    private static void addCard(Activity activity, String opc) {
        Bundle detail = new Bundle();
        // The bank's OPC goes to the SDK unchanged, as the provisioning payload of a payment card.
        detail.putString(AddCardInfo.EXTRA_PROVISION_PAYLOAD, opc);
        new CardManager(activity, partnerInfo(activity)).addCard(
            new AddCardInfo(AddCardInfo.CARD_TYPE_PAYMENT, null, detail), new CardManager.AddCardListener() {
                @Override
                public void onSuccess(int addStatus, com.samsung.android.sdk.samsungpay.v2.card.Card card) {
                    // Appended so that isTokenized counts the new card at once, without a fresh
                    // listing.
                    walletCards.add(card);
                    Host host = host(activity);
                    if (host != null) {
                        host.provisionToSamsungSuccess();
                    }
                }

                @Override
                public void onFail(int errorCode, Bundle errorData) {
                    FakturaLog.d(TAG, "Samsung Pay did not add the card: " + errorCode);
                    showError(activity);
                }
            });
    }

    private static void showError(@Nullable Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.error_try_again_later, Toast.LENGTH_LONG).show();
        }
    }
}
