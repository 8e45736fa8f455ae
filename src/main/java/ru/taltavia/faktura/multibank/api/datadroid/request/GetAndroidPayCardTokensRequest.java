/*
 * Builds the POST request for the tokens of one card and parses the "tokens" array into a list of
 * strings stored under the URL key. The list is never null and holds only non-empty entries. The
 * Parcel constructor and CREATOR rebuild the request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the Google Pay tokens of a card (to tell whether the card is already in the wallet).
 */
public class GetAndroidPayCardTokensRequest extends Request {

    public static final String URL = "json/getAndroidPayCardTokens";

    public GetAndroidPayCardTokensRequest(Card card) {
        super(URL, NetworkConnection.Method.POST);
        // card must not be null, because its product id is read here when the request is
        // constructed.
        appendParameter("productId", card.getProductId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // optJSONArray returns null when "tokens" is missing or is not an array. count is then 0,
        // and the result is an empty list.
        JSONArray jTokens = jObject.optJSONArray("tokens");
        int count = jTokens == null ? 0 : jTokens.length();
        // The capacity is the array length, so the list never has to grow.
        ArrayList<String> tokens = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // optString(i, null) yields the element as text, with null as the fallback. Empty
            // results are dropped on the next line.
            String token = jTokens.optString(i, null);
            // Skips null and empty strings. For example, ["t1", "", "t2"] gives [t1, t2].
            if (!TextUtils.isEmpty(token)) tokens.add(token);
        }
        Bundle b = new Bundle();
        // An empty list is still stored, so getStringArrayList with this key returns a list, not
        // null, whenever parse succeeded.
        b.putStringArrayList(URL, tokens);
        return b;
    }

    public static final Parcelable.Creator<GetAndroidPayCardTokensRequest> CREATOR = new Parcelable.Creator<GetAndroidPayCardTokensRequest>() {
        @Override
        public GetAndroidPayCardTokensRequest createFromParcel(final Parcel in) { return new GetAndroidPayCardTokensRequest(in); }

        @Override
        public GetAndroidPayCardTokensRequest[] newArray(final int size) { return new GetAndroidPayCardTokensRequest[size]; }
    };

    private GetAndroidPayCardTokensRequest(final Parcel in) { super(in); }
}
