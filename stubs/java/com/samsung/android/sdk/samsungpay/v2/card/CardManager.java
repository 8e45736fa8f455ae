package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's Samsung Pay wallet cards (no registry serves the SDK): it keeps the cards
 * added with the bank's opaque payment card (the token reference and last digits it names) for the
 * process's life and lists them. Its own screen is not shown: addCard adds the card at once.
 */
public class CardManager {

    public static final int ERROR_INVALID_PAYLOAD = -7;

    private static final List<Card> CARDS = new CopyOnWriteArrayList<>();

    public interface AddCardListener {
        void onSuccess(int status, Card card);

        void onFail(int errorCode, Bundle errorData);
    }

    public interface GetCardListener {
        void onSuccess(List<Card> cards);

        void onFail(int errorCode, Bundle errorData);
    }

    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        Card card = null;
        try {
            String opc = new String(Base64.decode(info.getCardDetail().getString(AddCardInfo.EXTRA_PROVISION_PAYLOAD),
                Base64.DEFAULT), StandardCharsets.UTF_8);
            // Only tokenId and last4Pan are read; either one missing throws JSONException, and the
            // add then fails with ERROR_INVALID_PAYLOAD.
            JSONObject payload = new JSONObject(opc);
            Bundle cardInfo = new Bundle();
            cardInfo.putString(Card.EXTRA_LAST4_FPAN, payload.getString("last4Pan"));
            card = new Card(payload.getString("tokenId"), Card.ACTIVE, cardInfo);
            CARDS.add(card);
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            // not a card the wallet can read
        }
        final Card added = card;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (added != null) {
                listener.onSuccess(0, added);
            } else {
                listener.onFail(ERROR_INVALID_PAYLOAD, new Bundle());
            }
        });
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        // The filter bundle is ignored, so every card added in this process is listed.
        List<Card> cards = new ArrayList<>(CARDS);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(cards));
    }
}
