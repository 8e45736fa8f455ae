/*
 * Posts the forRecover flag to the bank's registration-settings endpoint and turns the JSON answer
 * into a RegistrationSettings parcelable. The result goes into the Bundle under saved_bundle_data.
 * CREATOR and the private Parcel constructor let the request itself be written to a Parcel and
 * rebuilt from one.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.RegistrationSettings;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the registration modes the bank offers.
 */
public class RegistrationSettingsRequest extends Request {

    public static final String URL = "json/getRegistrationSettings";

    public RegistrationSettingsRequest(boolean forRecover) {
        super(URL, NetworkConnection.Method.POST);
        // The flag is the only parameter, and both values go to the same URL.
        appendParameter("forRecover", forRecover);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The raw output goes through processErrors first, and only the JSONObject it returns
        // reaches RegistrationSettings.parse.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Readers take the result from saved_bundle_data, not from the URL key that several
        // sibling requests use.
        b.putParcelable("saved_bundle_data", RegistrationSettings.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<RegistrationSettingsRequest> CREATOR = new Parcelable.Creator<RegistrationSettingsRequest>() {
        @Override
        public RegistrationSettingsRequest createFromParcel(final Parcel in) { return new RegistrationSettingsRequest(in); }

        @Override
        public RegistrationSettingsRequest[] newArray(final int size) { return new RegistrationSettingsRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, since this class adds no fields
     * of its own.
     */
    private RegistrationSettingsRequest(final Parcel in) { super(in); }
}
