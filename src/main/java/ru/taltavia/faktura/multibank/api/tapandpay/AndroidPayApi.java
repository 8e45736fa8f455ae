/*
 * Tracks whether the app's cards are in Google Pay and adds them to it. init connects a
 * TapAndPayClient when Play services are present. needRequestStatus answers from local facts and
 * from a per-card cache, and requestTokenStatus fills that cache by asking the wallet about each
 * of the card's token ids, off the main thread. A wallet change clears the cache and sends a local
 * broadcast, so the screens ask again. Adding a card runs from the bank's OPC to pushTokenize,
 * which keeps the card's id in provisioning; onActivityResult reads that id back, marks the card
 * provisioned and tells the screen on top.
 */
package ru.taltavia.faktura.multibank.api.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.TapAndPayStatusCodes;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetAndroidPayCardTokensRequest;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.CardType;
import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Google Pay (tap and pay) for the app's cards, through the wallet's TapAndPay client. A card's
 * status comes from the wallet's states of the card's tokens (the bank names them,
 * json/getAndroidPayCardTokens) and is kept until the wallet's data changes. A card is added with
 * the bank's OPC (json/getAndroidOpc); the wallet's answer comes back through onActivityResult.
 */
public final class AndroidPayApi {

    private static final String TAG = "AndroidPayApi";

    /** Preference key of the Google Pay promo hide counter (see BannerContainer.closePromo). */
    public static final String PROMO_VISIBLE_KEY = "android_promo_visible";

    /** Local broadcast of a change in the wallet (CardDetailFragment reloads the card's tokens). */
    public static final String DATA_CHANGED_ACTION = "tpchcal";

    /** The wallet service cannot be reached on this device. */
    public static final int TOKEN_STATE_NOT_AVAILABLE = -1;
    /** The card can't be added to the wallet: neither tokenized nor an error. */
    public static final int TOKEN_STATE_CANT_ADD = -2;
    /** The card is not in the wallet yet. */
    public static final int TOKEN_STATE_UNTOKENIZED = TapAndPay.TOKEN_STATE_UNTOKENIZED;
    /**
     * These are the wallet's own state codes, so values from getTokenStatus compare with them
     * directly.
     */
    public static final int TOKEN_STATE_PENDING = TapAndPay.TOKEN_STATE_PENDING;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION;
    public static final int TOKEN_STATE_SUSPENDED = TapAndPay.TOKEN_STATE_SUSPENDED;
    public static final int TOKEN_STATE_ACTIVE = TapAndPay.TOKEN_STATE_ACTIVE;
    /** Set by the app right after a successful provisioning, before the wallet is asked again. */
    public static final int TOKEN_STATE_PROVISIONED = Integer.MAX_VALUE;

    /**
     * Identifies the wallet's answer in onActivityResult; any other request code is left to the
     * caller.
     */
    private static final int REQUEST_CODE_PUSH_TOKENIZE = 3971;

    /**
     * Until init runs, isAvailable is false.
     */
    private static volatile boolean initialised;
    /**
     * Null when Play services are missing; methods copy it into a local first, so a concurrent
     * init cannot swap it in the middle of a call.
     */
    private static volatile TapAndPayClient client;
    /** The statuses learned from the wallet, by card product id. */
    private static final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /** The product id of the card being added. */
    private static volatile String provisioning;

    /**
     * Any wallet change drops the cached status of every card, not only one card's, so the next
     * needRequestStatus returns null and the wallet is asked again.
     */
    private static final TapAndPay.DataChangedListener DATA_CHANGED = () -> {
        statuses.clear();
        LocalBroadcastManager.getInstance(CoreApp.getAppContext()).sendBroadcast(new Intent(DATA_CHANGED_ACTION));
    };

    private AndroidPayApi() {
    }

    /** A screen that can add its card to Google Pay. */
    public interface Host {
        void provisionCardToAndroid();

        /**
         * Called by onActivityResult only after a successful add, and only when the host is the
         * last fragment in the back stack.
         */
        void provisionToAndroidSuccess();
    }

    /** Connects to the wallet: it needs Google Play services on the device. */
    public static void init(Activity activity) {
        boolean playServices = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        // Without Play services the client stays null, and every status becomes
        // TOKEN_STATE_NOT_AVAILABLE.
        client = playServices ? TapAndPay.getClient(activity) : null;
        if (client != null) {
            client.registerDataChangedListener(DATA_CHANGED);
        }
        // Statuses learned from an earlier client are dropped, because the new client has to be
        // asked again.
        statuses.clear();
        // Set last, after the client and the cleared cache are in place.
        initialised = true;
        IAndroidPayInteractor.getInstance().update(false);
        FakturaLog.d(TAG, "Google Pay is " + (client != null ? "available" : "not available on this device"));
    }

    public static boolean isAvailable() {
        return initialised && client != null;
    }

    /**
     * The status known without asking the wallet, or null when the wallet has to be asked
     * ({@link #requestTokenStatus(Card)}, off the main thread).
     */
    @Nullable
    public static Integer needRequestStatus(Card card) {
        // The checks run in this order, so a device without the wallet reports NOT_AVAILABLE even
        // for a card that cannot be added.
        if (!isAvailable()) {
            return TOKEN_STATE_NOT_AVAILABLE;
        }
        if (!card.isCanAddToAndroidPay()) {
            return TOKEN_STATE_CANT_ADD;
        }
        // Null means no status is cached for this product id yet; the id must not be null, because
        // ConcurrentHashMap rejects null keys.
        return statuses.get(card.getProductId());
    }

    /**
     * Asks the wallet for the states of the card's tokens (loaded from the bank when the card has
     * none yet): active when one is, else the state of a token the wallet holds, else untokenized.
     * Blocking.
     */
    public static int requestTokenStatus(Card card) {
        TapAndPayClient wallet = client;
        // Token ids the card already has are used as they are; only a card without them triggers
        // the bank request.
        List<String> tokens = card.getAndroidPayTokens();
        if (tokens == null) {
            // This is a synchronous bank call; the list comes back under the request's URL as the
            // bundle key, and a null bundle is taken as no tokens.
            Bundle b = RequestManager.from().executeSyncSafe(new GetAndroidPayCardTokensRequest(card));
            tokens = b == null ? null : b.getStringArrayList(GetAndroidPayCardTokensRequest.URL);
        }
        if (wallet == null || tokens == null) {
            // Nothing is cached here, so the next needRequestStatus returns null and the bank and
            // the wallet are tried again.
            return TOKEN_STATE_NOT_AVAILABLE;
        }
        // An empty list, or tokens the wallet does not know, leave this value, and it is then
        // cached.
        int status = TOKEN_STATE_UNTOKENIZED;
        try {
            for (String token : tokens) {
                int state;
                try {
                    // Tasks.await blocks until the wallet answers and must not be called on the
                    // main thread.
                    state = Tasks.await(wallet.getTokenStatus(tokenServiceProvider(card), token)).getTokenState();
                } catch (ExecutionException e) {
                    if (e.getCause() instanceof ApiException
                        && ((ApiException) e.getCause()).getStatusCode() == TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND) {
                        // A token the wallet does not hold is skipped; any other failure is
                        // rethrown and ends the whole check below.
                        continue;
                    }
                    throw e;
                }
                if (state != TOKEN_STATE_UNTOKENIZED) {
                    // The latest state that is not untokenized wins, and the loop stops at the
                    // first ACTIVE: with tokens A (not found), B (suspended) and C (active),
                    // status becomes SUSPENDED, then ACTIVE.
                    status = state;
                }
                if (state == TOKEN_STATE_ACTIVE) {
                    break;
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            FakturaLog.e(TAG, "Token status failed", e);
            // On failure nothing is cached, so the next call asks the wallet again.
            return TOKEN_STATE_NOT_AVAILABLE;
        }
        // The status stays cached until DATA_CHANGED or init clears the map, or until
        // onActivityResult overwrites it.
        statuses.put(card.getProductId(), status);
        return status;
    }

    /** The local status if known, else the wallet's answer; blocking. */
    public static int getFullTokenStatus(Card card) {
        Integer status = needRequestStatus(card);
        // A null from needRequestStatus means the cache had nothing, so this call blocks on the
        // wallet.
        return status != null ? status : requestTokenStatus(card);
    }

    public static boolean canTokenize(int status) {
        // Only a card the wallet does not hold can be added; pending, suspended, verification and
        // error states cannot.
        return status == TOKEN_STATE_UNTOKENIZED;
    }

    public static boolean isTokenized(int status) {
        // PROVISIONED counts as in the wallet, so the card shows as added before the wallet is
        // asked again.
        return status == TOKEN_STATE_ACTIVE || status == TOKEN_STATE_PROVISIONED;
    }

    /** True also when the status cannot be known, so nothing more is asked of the wallet. */
    public static boolean isTokenizedOrError(int status) {
        // TOKEN_STATE_CANT_ADD (-2) gives false here.
        return isTokenized(status) || status == TOKEN_STATE_NOT_AVAILABLE;
    }

    public static boolean isPromoVisible() {
        // There is no promo without the wallet, whatever the stored counter says.
        return isAvailable() && BannerContainer.isPromoVisible(PROMO_VISIBLE_KEY);
    }

    /** The listener of json/getAndroidOpc: the screen's, then the OPC goes to the wallet. */
    public static RequestListener opcListener(Card card, RequestListener screen) {
        // The card is captured in the callback, so the OPC the listener receives is pushed for
        // this card.
        return new OpcListener(screen, (activity, opc) -> pushTokenize(activity, card, opc));
    }

    /** Hands the card's OPC to the wallet, which asks the user and answers to onActivityResult. */
    private static void pushTokenize(Activity activity, Card card, String opc) {
        TapAndPayClient wallet = client;
        if (wallet == null) {
            // Without a wallet the OPC is dropped, and no answer ever comes to onActivityResult.
            return;
        }
        // The OPC string goes to the wallet as its UTF-8 bytes, together with the card's network,
        // display name and last four digits.
        PushTokenizeRequest request = new PushTokenizeRequest.Builder()
            .setOpaquePaymentCard(opc.getBytes(StandardCharsets.UTF_8))
            .setTokenServiceProvider(tokenServiceProvider(card))
            .setDisplayName(card.getDetailName())
            .setLastDigits(card.getLast4Pan())
            .build();
        // Kept before the wallet starts, so onActivityResult knows which card the answer is for; a
        // second add before that answer replaces it.
        provisioning = card.getProductId();
        wallet.pushTokenize(activity, request, REQUEST_CODE_PUSH_TOKENIZE);
    }

    private static int tokenServiceProvider(Card card) {
        // Every card type other than Mastercard is sent as Visa.
        return card.getType() == CardType.MASTERCARD ? TapAndPay.TOKEN_PROVIDER_MASTERCARD : TapAndPay.TOKEN_PROVIDER_VISA;
    }

    /**
     * Handles the wallet's answer to adding a card: the card counts as provisioned until the wallet
     * is asked again, and the shown screen hears of it. Returns false for any other result.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PUSH_TOKENIZE) {
            return false;
        }
        String productId = provisioning;
        // Cleared on every answer, success or not, so a later answer cannot be credited to this
        // card again.
        provisioning = null;
        // Success needs RESULT_OK and a remembered card; without a remembered card the answer
        // counts as a failure.
        boolean success = resultCode == Activity.RESULT_OK && productId != null;
        if (success) {
            // MAX_VALUE lies outside the wallet's states, so it marks only what the app itself
            // knows; it lasts until DATA_CHANGED or init clears the cache.
            statuses.put(productId, TOKEN_STATE_PROVISIONED);
            // a card is in Google Pay now: its promo is no longer shown
            LocalBroadcastManager.getInstance(activity).sendBroadcast(BannerContainer.hideAndroidBannerIntent());
        }
        // Only the fragment on top of the back stack is told; an activity that is not a
        // FragmentActivity gives none.
        Fragment shown = activity instanceof FragmentActivity
            ? FragmentHelper.getLastInBackStack((FragmentActivity) activity) : null;
        // The analytics event is sent on every result: success, or failure with a flag telling
        // whether the user cancelled.
        if (shown instanceof CardDetailFragment) {
            ((CardDetailFragment) shown).sendAnalyticsEvent(success, resultCode == Activity.RESULT_CANCELED, null);
        }
        if (success && shown instanceof Host) {
            ((Host) shown).provisionToAndroidSuccess();
        }
        // True means the answer belonged to this request code and is handled, whatever its
        // outcome.
        return true;
    }
}
