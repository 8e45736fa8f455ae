/*
 * Posts one productId to the endpoint that resends a digital card's details. The reply carries
 * nothing the app keeps: parse hands it to the error handler and returns an empty Bundle. CREATOR
 * and the private Parcel constructor rebuild the request from a Parcel.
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
 * Asks the bank to send the details of a digital card to the user again.
 */
public class ResendingDigitalCardAttributesRequest extends Request {

    public static final String URL = "json/resendingDigitalCardAttributes";

    public ResendingDigitalCardAttributesRequest(String productId) {
        super(URL, NetworkConnection.Method.POST);
        // productId is passed as given, and a null is not checked here.
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The return value is ignored, and the call is there only so the error handler sees the
        // answer before success is reported.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ResendingDigitalCardAttributesRequest> CREATOR = new Parcelable.Creator<ResendingDigitalCardAttributesRequest>() {
        @Override
        public ResendingDigitalCardAttributesRequest createFromParcel(final Parcel in) { return new ResendingDigitalCardAttributesRequest(in); }

        @Override
        public ResendingDigitalCardAttributesRequest[] newArray(final int size) { return new ResendingDigitalCardAttributesRequest[size]; }
    };

    /**
     * No fields of its own, so the superclass restores everything.
     */
    private ResendingDigitalCardAttributesRequest(final Parcel in) { super(in); }
}
