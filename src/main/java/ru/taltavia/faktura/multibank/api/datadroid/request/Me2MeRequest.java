/*
 * Builds an SBP me2me pull request on top of PayRequest, adding the payer bank, amount and message
 * as parameters.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * SBP me2me pull: asks another bank of the user to send money to this one.
 */
public class Me2MeRequest extends PayRequest {

    public static final String URL = "json/me2MeRequest";

    public Me2MeRequest(String payerBankId, Object amount, String message) {
        // Both trailing PayRequest arguments are null here.
        super(URL, NetworkConnection.Method.POST, null, null);
        appendParameter("payerBankId", payerBankId);
        // Any object is turned into a string with String.valueOf; a null amount stays null rather
        // than becoming the text "null".
        appendParameter("amount", amount == null ? null : String.valueOf(amount));
        appendParameter("message", message);
    }

    public static final Parcelable.Creator<Me2MeRequest> CREATOR = new Parcelable.Creator<Me2MeRequest>() {
        @Override
        public Me2MeRequest createFromParcel(final Parcel in) { return new Me2MeRequest(in); }

        @Override
        public Me2MeRequest[] newArray(final int size) { return new Me2MeRequest[size]; }
    };

    /**
     * Protected, so subclasses can chain to it from their own Parcel constructors.
     */
    protected Me2MeRequest(final Parcel in) { super(in); }
}
