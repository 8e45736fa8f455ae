/*
 * Asks for the auto payments tied to phone numbers in the currently selected bank and returns them
 * as one PhoneAutoPayList Parcelable. The result is stored in the Bundle under the URL constant
 * itself, so a listener must read it with GetPhoneAutoPayListRequest.URL. The Parcel constructor
 * and CREATOR let the request be recreated from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.PhoneAutoPayList;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the phone auto payments of the user.
 */
public class GetPhoneAutoPayListRequest extends Request {

    public static final String URL = "json/getPhoneAutoPayList";

    public GetPhoneAutoPayListRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read when the request is built, so a request created before the user
        // switches bank still sends the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Errors in the answer surface as exceptions here, before PhoneAutoPayList.parse sees the
        // object.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The endpoint string doubles as the Bundle key.
        b.putParcelable(URL, PhoneAutoPayList.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<GetPhoneAutoPayListRequest> CREATOR = new Parcelable.Creator<GetPhoneAutoPayListRequest>() {
        @Override
        public GetPhoneAutoPayListRequest createFromParcel(final Parcel in) { return new GetPhoneAutoPayListRequest(in); }

        @Override
        public GetPhoneAutoPayListRequest[] newArray(final int size) { return new GetPhoneAutoPayListRequest[size]; }
    };

    /**
     * No extra fields: the bank id was appended as a parameter, so base-class state is enough.
     */
    private GetPhoneAutoPayListRequest(final Parcel in) { super(in); }
}
