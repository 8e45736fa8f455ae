/*
 * Sends a POST with one cardAux value to set the default account. From the answer it keeps only
 * the "message" text, stored under the URL key. The Parcel constructor and CREATOR rebuild the
 * request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Makes an account the default one for incoming SBP transfers.
 */
public class FpsSetDefAccRequest extends Request {

    public static final String URL = "json/fpsSetDefAcc";

    public FpsSetDefAccRequest(String cardAux) {
        super(URL, NetworkConnection.Method.POST);
        // The value is sent as given, with no check or formatting.
        appendParameter("cardAux", cardAux);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, the message is never read and the caller gets no bundle.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // optString with a null fallback gives null when "message" is absent, so the caller must
        // handle a null text. The text is stored under URL.
        b.putString(URL, jObject.optString("message", null));
        return b;
    }

    public static final Parcelable.Creator<FpsSetDefAccRequest> CREATOR = new Parcelable.Creator<FpsSetDefAccRequest>() {
        @Override
        public FpsSetDefAccRequest createFromParcel(final Parcel in) { return new FpsSetDefAccRequest(in); }

        @Override
        public FpsSetDefAccRequest[] newArray(final int size) { return new FpsSetDefAccRequest[size]; }
    };

    private FpsSetDefAccRequest(final Parcel in) { super(in); }
}
