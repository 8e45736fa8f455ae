/*
 * pushTokenize decodes the request's card and records its token as active. It then posts to the
 * main looper, which tells the listeners and calls the activity's onActivityResult by reflection.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's Google Pay wallet: present, it keeps the tokens of the cards pushed to it
 * (by the issuer token id the bank's opaque payment card names, with their state) for the process's
 * life and answers a token's status from them. Its own screen is not shown: pushTokenize adds the
 * card at once and the activity gets RESULT_OK, as when the user confirms there.
 */
public class TapAndPayClient {

    private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    private static final List<TapAndPay.DataChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    TapAndPayClient(Context context) {
    }

    /** The state of the issuer's token; a token the wallet does not hold is untokenized. */
    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        // A token the wallet does not hold is reported as untokenized here, whereas the real
        // client fails the task with a token-not-found status.
        Integer state = TOKENS.get(issuerTokenId);
        return Tasks.forResult(new TokenStatus(state == null ? TapAndPay.TOKEN_STATE_UNTOKENIZED : state));
    }

    /** Adds the card of the request's opaque payment card; the result comes to onActivityResult. */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        Intent data = new Intent();
        int result = Activity.RESULT_CANCELED;
        try {
            String opc = new String(Base64.decode(request.getOpaquePaymentCard(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String tokenId = new JSONObject(opc).getString("tokenId");
            TOKENS.put(tokenId, TapAndPay.TOKEN_STATE_ACTIVE);
            data.putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, tokenId);
            result = Activity.RESULT_OK;
        } catch (JSONException | IllegalArgumentException e) {
            // not a card the wallet can read: the wallet's screen would end with an error
        }
        final int resultCode = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (resultCode == Activity.RESULT_OK) {
                for (TapAndPay.DataChangedListener listener : LISTENERS) {
                    listener.onDataChanged();
                }
            }
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }
}
