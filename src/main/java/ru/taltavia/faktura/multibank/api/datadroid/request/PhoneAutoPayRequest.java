/*
 * Creates, updates or deletes a phone auto payment. The two static factories pick the address and
 * fill the parameters. parse returns an empty bundle once ErrorHandler accepts the reply, so
 * callers learn only success or failure.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Changes the phone auto payments of the user.
 */
public class PhoneAutoPayRequest extends Request {

    public static final String DELETE_URL = "json/deletePhoneAutoPay";
    public static final String SAVE_URL = "json/savePhoneAutoPay";

    public static PhoneAutoPayRequest delete(long autoPayId) {
        PhoneAutoPayRequest request = new PhoneAutoPayRequest(DELETE_URL);
        // Delete sends only the id. Unlike save, it adds no bank id.
        request.appendParameter("id", autoPayId);
        return request;
    }

    /**
     * Saves an auto payment: a new one without an id (null), else the one with the id.
     *
     * @param threshold the phone balance below which the amount is paid
     * @param from      product id of the account or card paid from
     */
    public static PhoneAutoPayRequest save(@Nullable Long autoPayId, String name, String phone,
                                           String amount, String threshold, String from) {
        PhoneAutoPayRequest request = new PhoneAutoPayRequest(SAVE_URL);
        // The selected bank is read when the request is built.
        request.appendParameter("bankId", BanksHelper.getSelectedBankId());
        // Example: save(null, ...) creates a new auto payment, while save(42L, ...) changes the
        // payment with id 42.
        request.appendParameter("id", autoPayId);
        request.appendParameter("name", name);
        request.appendParameter("phone", phone);
        request.appendParameter("amount", amount);
        // Amount and threshold are sent as the text given; no number check happens here.
        request.appendParameter("threshold", threshold);
        request.appendParameter("from", from);
        return request;
    }

    /**
     * Private, so requests are built only through delete and save.
     */
    private PhoneAutoPayRequest(String url) {
        super(url, NetworkConnection.Method.POST);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Only errors matter here; the reply body is not read.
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
