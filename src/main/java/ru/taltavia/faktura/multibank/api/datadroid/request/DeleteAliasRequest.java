/*
 * Sends a POST that deletes the alias for the given phone number. The answer is only checked for
 * errors, and an empty Bundle is returned on success. The Parcel constructor and CREATOR rebuild
 * the request through the base class.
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
 * Deletes the SBP alias (phone number) of the user.
 */
public class DeleteAliasRequest extends Request {

    public static final String URL = "json/deleteAlias";

    public DeleteAliasRequest(String phoneNumber) {
        super(URL, NetworkConnection.Method.POST);
        // The number is sent exactly as the caller passes it; no formatting is applied here.
        appendParameter("phone", phoneNumber);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The returned object is not used. This call only lets an error answer surface as an
        // exception.
        ErrorHandler.processErrors(output);
        // An empty bundle means success, because there is no payload to hand on.
        return new Bundle();
    }

    public static final Parcelable.Creator<DeleteAliasRequest> CREATOR = new Parcelable.Creator<DeleteAliasRequest>() {
        @Override
        public DeleteAliasRequest createFromParcel(final Parcel in) { return new DeleteAliasRequest(in); }

        @Override
        public DeleteAliasRequest[] newArray(final int size) { return new DeleteAliasRequest[size]; }
    };

    private DeleteAliasRequest(final Parcel in) { super(in); }
}
