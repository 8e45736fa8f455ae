/*
 * Posts a product id and the new name, and returns an empty bundle once the reply passes
 * ErrorHandler; the caller learns only success or failure.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Renames a product (card, account, deposit, loan) for the user.
 */
public class ChangeProductNameRequest extends Request {

    public static final String URL = "json/changeProductName";

    public ChangeProductNameRequest(String productId, String name) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
        // The name is sent as given; no trimming or length check is made here.
        appendParameter("name", name);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The processed reply object is discarded; the new name is not read back from the server.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ChangeProductNameRequest> CREATOR = new Parcelable.Creator<ChangeProductNameRequest>() {
        @Override
        public ChangeProductNameRequest createFromParcel(final Parcel in) { return new ChangeProductNameRequest(in); }

        @Override
        public ChangeProductNameRequest[] newArray(final int size) { return new ChangeProductNameRequest[size]; }
    };

    private ChangeProductNameRequest(final Parcel in) { super(in); }
}
