/*
 * Sends a POST that marks a document or offer as read. The answer is only checked for errors, and
 * an empty Bundle is returned on success. The Parcel constructor and CREATOR rebuild the request
 * through the base class.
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
 * Marks a free document (or an online offer) as read.
 */
public class FreeDocIsReadRequest extends Request {

    public static final String URL = "json/freeDocIsRead";

    public FreeDocIsReadRequest(long freeDocId, String onlineOfferId) {
        super(URL, NetworkConnection.Method.POST);
        // A primitive long, so it is always sent, including 0 when only an offer is meant.
        appendParameter("freeDocId", freeDocId);
        // Passed as given, even when it is null.
        appendParameter("onlineOfferId", onlineOfferId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The parsed answer is discarded. The call only makes an error answer surface as an
        // exception.
        ErrorHandler.processErrors(output);
        // An empty bundle signals success, because there is nothing to return.
        return new Bundle();
    }

    public static final Parcelable.Creator<FreeDocIsReadRequest> CREATOR = new Parcelable.Creator<FreeDocIsReadRequest>() {
        @Override
        public FreeDocIsReadRequest createFromParcel(final Parcel in) { return new FreeDocIsReadRequest(in); }

        @Override
        public FreeDocIsReadRequest[] newArray(final int size) { return new FreeDocIsReadRequest[size]; }
    };

    private FreeDocIsReadRequest(final Parcel in) { super(in); }
}
