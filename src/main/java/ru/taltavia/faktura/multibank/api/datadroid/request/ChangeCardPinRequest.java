/*
 * Two POSTs are built by static factories, and both send only the product id. requestUrl returns a
 * page address for changing the PIN, while action asks the bank to change it directly. parse
 * branches on the stored url, and only the url request returns anything, a String under the
 * URL_BY_URL key.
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
 * Card PIN change: {@link #requestUrl} asks for the page where the PIN is changed,
 * {@link #action} changes it through the bank.
 */
public class ChangeCardPinRequest extends Request {

    public static final String URL_BY_URL = "json/changeCardPinByUrl";
    public static final String URL = "json/changeCardPin";

    public static ChangeCardPinRequest requestUrl(String productId) {
        return new ChangeCardPinRequest(URL_BY_URL, productId);
    }

    public static ChangeCardPinRequest action(String productId) {
        return new ChangeCardPinRequest(URL, productId);
    }

    private ChangeCardPinRequest(String url, String productId) {
        super(url, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // For the url request, a missing reply object or url key still puts the key, with null as
        // its value.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // json/changeCardPin does not end with json/changeCardPinByUrl, so action requests skip
        // this branch and get an empty bundle.
        if (getUrl().endsWith(URL_BY_URL))
            b.putString(URL_BY_URL, jObject == null ? null : jObject.optString("url", null));
        return b;
    }

    public static final Parcelable.Creator<ChangeCardPinRequest> CREATOR = new Parcelable.Creator<ChangeCardPinRequest>() {
        @Override
        public ChangeCardPinRequest createFromParcel(final Parcel in) { return new ChangeCardPinRequest(in); }

        @Override
        public ChangeCardPinRequest[] newArray(final int size) { return new ChangeCardPinRequest[size]; }
    };

    private ChangeCardPinRequest(final Parcel in) { super(in); }
}
