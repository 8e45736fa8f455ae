/*
 * Asks for the loyalty cashback of one operation, named by its pfmOperationId. Success is a parse
 * that returns without throwing, and the Bundle it returns is always empty. The Parcel constructor
 * and CREATOR rebuild it from base state alone.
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
 * Asks for a loyalty compensation (cashback) of an operation.
 */
public class LoyaltyCashbackRequest extends Request {

    public static final String URL = "json/loyaltyCashback";

    public LoyaltyCashbackRequest(long pfmOperationId) {
        super(URL, NetworkConnection.Method.POST);
        // The operation id is appended as a long.
        appendParameter("pfmOperationId", pfmOperationId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Called only for its errors; the returned object is not used.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<LoyaltyCashbackRequest> CREATOR = new Parcelable.Creator<LoyaltyCashbackRequest>() {
        @Override
        public LoyaltyCashbackRequest createFromParcel(final Parcel in) { return new LoyaltyCashbackRequest(in); }

        @Override
        public LoyaltyCashbackRequest[] newArray(final int size) { return new LoyaltyCashbackRequest[size]; }
    };

    /**
     * Everything this request sends is an appended parameter, so base-class state is enough.
     */
    private LoyaltyCashbackRequest(final Parcel in) { super(in); }
}
