/*
 * Sends a product id and returns the link string read from the reply's linkUrl field. There is no
 * state of its own, so parceling only delegates to Request.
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
 * Loads the link to the online cashback page of a card.
 */
public class GetOnlineCashbackLinkRequest extends Request {

    public static final String URL = "json/getOnlineCashbackLink";

    public GetOnlineCashbackLinkRequest(String productId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The Bundle key equals the JSON field name. A reply without linkUrl stores null, so
        // receivers must check for it before opening the link.
        b.putString("linkUrl", jObject.optString("linkUrl", null));
        return b;
    }

    public static final Parcelable.Creator<GetOnlineCashbackLinkRequest> CREATOR = new Parcelable.Creator<GetOnlineCashbackLinkRequest>() {
        @Override
        public GetOnlineCashbackLinkRequest createFromParcel(final Parcel in) { return new GetOnlineCashbackLinkRequest(in); }

        @Override
        public GetOnlineCashbackLinkRequest[] newArray(final int size) { return new GetOnlineCashbackLinkRequest[size]; }
    };

    private GetOnlineCashbackLinkRequest(final Parcel in) { super(in); }
}
