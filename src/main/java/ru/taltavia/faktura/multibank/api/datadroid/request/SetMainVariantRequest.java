/*
 * Posts an application's accountId and the chosen variantId to mark that variant as the main one.
 * The answer goes only to the error handler, and an empty Bundle means success. CREATOR and the
 * private Parcel constructor rebuild the request from a Parcel.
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
 * Chooses the main credit variant of a credit application.
 */
public class SetMainVariantRequest extends Request {

    public static final String URL = "json/setMainVariant";

    public SetMainVariantRequest(long accountId, long variantId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("accountId", accountId);
        // Both ids are primitive longs, so neither can be sent as null.
        appendParameter("variantId", variantId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Nothing is read from the answer, so callers that need the changed application must
        // request it again.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<SetMainVariantRequest> CREATOR = new Parcelable.Creator<SetMainVariantRequest>() {
        @Override
        public SetMainVariantRequest createFromParcel(final Parcel in) { return new SetMainVariantRequest(in); }

        @Override
        public SetMainVariantRequest[] newArray(final int size) { return new SetMainVariantRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor.
     */
    private SetMainVariantRequest(final Parcel in) { super(in); }
}
