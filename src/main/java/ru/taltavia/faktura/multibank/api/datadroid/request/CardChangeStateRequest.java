/*
 * Four private URLs share one class through static factories. Two fetch the lists of reasons for
 * locking or unlocking a card, and two perform the lock or unlock with a chosen reason sent as
 * state. Each factory sets a statesRequest flag that decides how parse reads the reply. The flag
 * is written to and read from the parcel after the base class's data, so the choice survives
 * parceling. Lock calls identify the card by account id plus auxInfoCode, unlock calls by product
 * id.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CardState;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Card lock/unlock: the two *StatesMap factories load the reasons to choose from,
 * {@link #lock} and {@link #unlock} change the state with the chosen reason.
 */
public class CardChangeStateRequest extends Request {

    private static final String LOCK_STATES_URL = "json/getCardLockStates";
    private static final String UNLOCK_STATES_URL = "json/getCardUnlockStates";
    private static final String LOCK_URL = "json/lockCard";
    private static final String UNLOCK_URL = "json/unlockCard";

    public static CardChangeStateRequest getLockStatesMap(long accountId, String auxInfoCode) {
        CardChangeStateRequest request = new CardChangeStateRequest(LOCK_STATES_URL, true);
        request.appendParameter("accountId", accountId);
        request.appendParameter("auxInfoCode", auxInfoCode);
        return request;
    }

    public static CardChangeStateRequest getUnlockStatesMap(String productId) {
        CardChangeStateRequest request = new CardChangeStateRequest(UNLOCK_STATES_URL, true);
        request.appendParameter("productId", productId);
        return request;
    }

    public static CardChangeStateRequest lock(long accountId, String auxInfoCode, String state) {
        CardChangeStateRequest request = new CardChangeStateRequest(LOCK_URL, false);
        request.appendParameter("accountId", accountId);
        request.appendParameter("auxInfoCode", auxInfoCode);
        request.appendParameter("state", state);
        return request;
    }

    public static CardChangeStateRequest unlock(String productId, String state) {
        CardChangeStateRequest request = new CardChangeStateRequest(UNLOCK_URL, false);
        request.appendParameter("productId", productId);
        request.appendParameter("state", state);
        return request;
    }

    /** True for the reason lists, false for the state change itself. */
    private boolean statesRequest;

    private CardChangeStateRequest(String url, boolean statesRequest) {
        super(url, NetworkConnection.Method.POST);
        this.statesRequest = statesRequest;
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Both branches write under the key data, so the caller must know which kind of request it
        // sent. The reason lists give a list of CardState; lock and unlock give a String message.
        if (statesRequest) {
            // A missing reply object or states array yields an empty list, not an absent key.
            JSONArray jStates = jObject == null ? null : jObject.optJSONArray("states");
            int count = jStates == null ? 0 : jStates.length();
            ArrayList<CardState> states = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // Entries that are not objects, or that CardState.parse turns into null, are
                // skipped, so the list may be shorter than the array.
                CardState state = CardState.parse(jStates.optJSONObject(i));
                if (state != null) states.add(state);
            }
            b.putParcelableArrayList("data", states);
        } else {
            // The server's text for the result screen.
            b.putString("data", jObject == null ? null : jObject.optString("message", null));
        }
        return b;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // This byte is written after super.writeToParcel, and the Parcel constructor reads it
        // after super(in). The two orders must stay the same, or the flag would read bytes that
        // belong to something else.
        dest.writeByte((byte) (statesRequest ? 1 : 0));
    }

    public static final Parcelable.Creator<CardChangeStateRequest> CREATOR = new Parcelable.Creator<CardChangeStateRequest>() {
        @Override
        public CardChangeStateRequest createFromParcel(final Parcel in) { return new CardChangeStateRequest(in); }

        @Override
        public CardChangeStateRequest[] newArray(final int size) { return new CardChangeStateRequest[size]; }
    };

    private CardChangeStateRequest(final Parcel in) {
        super(in);
        // A byte of 1 means a reason-list request; any other byte restores the state-change case.
        statesRequest = in.readByte() == 1;
    }
}
