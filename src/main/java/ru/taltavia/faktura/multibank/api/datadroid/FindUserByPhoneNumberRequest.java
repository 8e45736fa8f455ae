/*
 * Builds a POST request that looks up a payee by phone number for the currently selected bank, and
 * parses the server's answer into a UserByPhoneNumberTO stored in a Bundle. The request can be
 * written to a Parcel and rebuilt from it through CREATOR and the private constructor.
 */
package ru.taltavia.faktura.multibank.api.datadroid;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.request.Request;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.UserByPhoneNumberTO;
import ru.taltavia.faktura.multibank.network.ApiProvider;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Finds the payee of a transfer by phone number; the answer goes under {@link #URL}.
 */
public class FindUserByPhoneNumberRequest extends Request {

    public static final String URL = "json/findUserByPhoneNumber";

    public FindUserByPhoneNumberRequest(String phoneNumber) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("phoneNumber", phoneNumber);
        // The bank is read when the request is built, so a later change of bank does not alter it.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Throws CustomRequestException on any error code and returns only the payload object.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Callers read the result with getParcelable(URL); the converted object has to be
        // Parcelable to go into the Bundle.
        b.putParcelable(URL, (Parcelable) ApiProvider.convert(jObject, UserByPhoneNumberTO.class));
        return b;
    }

    public static final Parcelable.Creator<FindUserByPhoneNumberRequest> CREATOR =
            new Parcelable.Creator<FindUserByPhoneNumberRequest>() {
                @Override
                public FindUserByPhoneNumberRequest createFromParcel(final Parcel in) {
                    return new FindUserByPhoneNumberRequest(in);
                }

                @Override
                public FindUserByPhoneNumberRequest[] newArray(final int size) {
                    return new FindUserByPhoneNumberRequest[size];
                }
            };

    private FindUserByPhoneNumberRequest(final Parcel in) {
        // Parameters come back from what Request wrote to the parcel; the selected bank is not
        // read again.
        super(in);
    }
}
