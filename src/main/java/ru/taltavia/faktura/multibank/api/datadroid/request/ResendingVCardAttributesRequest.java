/*
 * Posts a virtual card's productId and returns the url field of the answer in the Bundle under the
 * key url. When the answer has no url, the Bundle holds null under that key. The caller can tell
 * the two outcomes in the class comment apart from that: a page to open, or none. CREATOR and the
 * private Parcel constructor rebuild the request from a Parcel.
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
 * Asks for the details of a virtual card: either a page that shows them, or they are sent to the user.
 */
public class ResendingVCardAttributesRequest extends Request {

    public static final String URL = "json/resendingVCardAttributes";

    public ResendingVCardAttributesRequest(String productId) {
        super(URL, NetworkConnection.Method.POST);
        // The only parameter, and a null is not checked here.
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // optString with a null fallback gives null for a missing key instead of the empty string
        // that the one-argument form would return.
        b.putString("url", jObject.optString("url", null));
        return b;
    }

    public static final Parcelable.Creator<ResendingVCardAttributesRequest> CREATOR = new Parcelable.Creator<ResendingVCardAttributesRequest>() {
        @Override
        public ResendingVCardAttributesRequest createFromParcel(final Parcel in) { return new ResendingVCardAttributesRequest(in); }

        @Override
        public ResendingVCardAttributesRequest[] newArray(final int size) { return new ResendingVCardAttributesRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor.
     */
    private ResendingVCardAttributesRequest(final Parcel in) { super(in); }
}
