package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Changes the phone auto payments of the user.
 */
public class PhoneAutoPayRequest extends Request {

    public static final String DELETE_URL = "json/deletePhoneAutoPay";

    public static PhoneAutoPayRequest delete(long autoPayId) {
        PhoneAutoPayRequest request = new PhoneAutoPayRequest(DELETE_URL);
        request.appendParameter("id", autoPayId);
        return request;
    }

    private PhoneAutoPayRequest(String url) {
        super(url, NetworkConnection.Method.POST);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<PhoneAutoPayRequest> CREATOR = new Parcelable.Creator<PhoneAutoPayRequest>() {
        @Override
        public PhoneAutoPayRequest createFromParcel(final Parcel in) { return new PhoneAutoPayRequest(in); }

        @Override
        public PhoneAutoPayRequest[] newArray(final int size) { return new PhoneAutoPayRequest[size]; }
    };

    private PhoneAutoPayRequest(final Parcel in) { super(in); }
}
