/*
 * Builds the POST request for the credit variants on offer and parses the answer into one
 * CreditVariantsTO stored under the URL key. The constructor decides which parameters go out:
 * pprId only when it is set, increaseLimit always, and creditType as text. The Parcel constructor
 * and CREATOR let the base class rebuild the request from a parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditVariantsTO;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the credit variants offered to the user: credit products, or the credit applications with their variants.
 */
public class CreditProductsVariantsRequest extends Request {

    public static final String URL = "json/getCreditProductsVariants";

    public CreditProductsVariantsRequest(long pprId, boolean increaseLimit, Object creditType) {
        super(URL, NetworkConnection.Method.POST);
        // A pprId of 0 counts as absent. For example, 0 sends no pprId, while 42 sends pprId=42.
        if (pprId != 0) appendParameter("pprId", pprId);
        // Always sent, so false is sent explicitly rather than left out.
        appendParameter("increaseLimit", increaseLimit);
        // Any object goes out as its String.valueOf text. A null is passed on as null rather than
        // as the text "null" that String.valueOf would produce.
        appendParameter("creditType", creditType == null ? null : String.valueOf(creditType));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Stored under URL; the listener reads it back with this constant.
        b.putParcelable(URL, CreditVariantsTO.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<CreditProductsVariantsRequest> CREATOR = new Parcelable.Creator<CreditProductsVariantsRequest>() {
        @Override
        public CreditProductsVariantsRequest createFromParcel(final Parcel in) { return new CreditProductsVariantsRequest(in); }

        @Override
        public CreditProductsVariantsRequest[] newArray(final int size) { return new CreditProductsVariantsRequest[size]; }
    };

    private CreditProductsVariantsRequest(final Parcel in) { super(in); }
}
