/*
 * Posts a phone number as the phone parameter with a card id to link the two. The answer is only
 * given to the error handler, and an empty Bundle means success. CREATOR and the private Parcel
 * constructor rebuild the request from a Parcel.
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
 * Links the SBP alias (phone number) of the user to a card.
 */
public class SetAliasRequest extends Request {

    public static final String URL = "json/setAlias";

    public SetAliasRequest(String phoneNumber, String cardId) {
        super(URL, NetworkConnection.Method.POST);
        // The parameter name is phone, not phoneNumber, and the value is sent as given with no
        // formatting here.
        appendParameter("phone", phoneNumber);
        appendParameter("cardId", cardId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The returned object is dropped, so nothing from the answer is kept.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<SetAliasRequest> CREATOR = new Parcelable.Creator<SetAliasRequest>() {
        @Override
        public SetAliasRequest createFromParcel(final Parcel in) { return new SetAliasRequest(in); }

        @Override
        public SetAliasRequest[] newArray(final int size) { return new SetAliasRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor.
     */
    private SetAliasRequest(final Parcel in) { super(in); }
}
