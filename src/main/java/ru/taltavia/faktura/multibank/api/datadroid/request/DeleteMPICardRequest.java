/*
 * Sends a POST that deletes one saved card by its id. The answer is only checked for errors, and
 * an empty Bundle signals success. The Parcel constructor and CREATOR rebuild the request through
 * the base class.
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
 * Deletes a saved card of another bank (B2P card) from the user's payment sources.
 */
public class DeleteMPICardRequest extends Request {

    public static final String URL = "json/deleteMPICard";

    public DeleteMPICardRequest(long cardId) {
        super(URL, NetworkConnection.Method.POST);
        // The id is a primitive long, so it is always sent, including 0.
        appendParameter("cardId", cardId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The parsed answer is discarded. The call exists so that an error answer surfaces as an
        // exception instead of an empty result.
        ErrorHandler.processErrors(output);
        // An empty bundle is the success result, because there is nothing to read.
        return new Bundle();
    }

    public static final Parcelable.Creator<DeleteMPICardRequest> CREATOR = new Parcelable.Creator<DeleteMPICardRequest>() {
        @Override
        public DeleteMPICardRequest createFromParcel(final Parcel in) { return new DeleteMPICardRequest(in); }

        @Override
        public DeleteMPICardRequest[] newArray(final int size) { return new DeleteMPICardRequest[size]; }
    };

    private DeleteMPICardRequest(final Parcel in) { super(in); }
}
