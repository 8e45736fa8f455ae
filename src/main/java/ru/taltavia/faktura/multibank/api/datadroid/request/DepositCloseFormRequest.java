/*
 * Builds the POST request for the close form of one deposit and parses the answer into one
 * DepositCloseForm stored under the URL key. The deposit id is the only parameter. The Parcel
 * constructor and CREATOR rebuild the request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.DepositCloseForm;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the form for closing a deposit.
 */
public class DepositCloseFormRequest extends Request {

    public static final String URL = "json/depositCloseForm";

    public DepositCloseFormRequest(long depositId) {
        super(URL, NetworkConnection.Method.POST);
        // The id is a primitive long, so it is always sent, including 0.
        appendParameter("depositId", depositId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, the form is never parsed and no bundle is returned.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Stored under URL, so the listener reads it back with this same constant.
        b.putParcelable(URL, DepositCloseForm.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<DepositCloseFormRequest> CREATOR = new Parcelable.Creator<DepositCloseFormRequest>() {
        @Override
        public DepositCloseFormRequest createFromParcel(final Parcel in) { return new DepositCloseFormRequest(in); }

        @Override
        public DepositCloseFormRequest[] newArray(final int size) { return new DepositCloseFormRequest[size]; }
    };

    private DepositCloseFormRequest(final Parcel in) { super(in); }
}
