/*
 * Builds the POST request for the user's credit form and parses the answer into one CreditUserForm
 * stored under the URL key. productId and pprId are always appended, but requestType is appended
 * only when it is given. The Parcel constructor and CREATOR rebuild the request through the base
 * class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CreditUserForm;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the credit application form of the user (pre-filled with what the bank knows).
 */
public class CreditUserFormRequest extends Request {

    public static final String URL = "json/getCreditUserForm";

    public CreditUserFormRequest(String productId, Long pprId, Integer requestType) {
        super(URL, NetworkConnection.Method.POST);
        // productId and pprId are passed on as given, even when they are null, unlike requestType
        // below.
        appendParameter("productId", productId);
        appendParameter("pprId", pprId);
        // Sent only when set, as its decimal text. For example, 3 goes out as "3".
        if (requestType != null) appendParameter("requestType", String.valueOf(requestType));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, no form is parsed and no bundle is returned.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Stored under URL, so the caller reads the form back with the same constant.
        b.putParcelable(URL, CreditUserForm.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<CreditUserFormRequest> CREATOR = new Parcelable.Creator<CreditUserFormRequest>() {
        @Override
        public CreditUserFormRequest createFromParcel(final Parcel in) { return new CreditUserFormRequest(in); }

        @Override
        public CreditUserFormRequest[] newArray(final int size) { return new CreditUserFormRequest[size]; }
    };

    private CreditUserFormRequest(final Parcel in) { super(in); }
}
