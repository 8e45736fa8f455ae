/*
 * Logs in with a device PIN: applies the login answer to Session, then returns a LoginResponse
 * under "saved_bundle_data" and the PIN that was sent under "pin". The Parcel constructor and
 * CREATOR restore base state only.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Logs in with the PIN the user set on this device.
 */
public class LoginByPinRequest extends Request {

    public static final String URL = "json/loginByPin";

    public LoginByPinRequest(String pin) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("pin", pin);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // The session is updated before the Bundle is built, so listeners see a logged-in Session
        // by the time they get the result.
        Session.applyLogin(jObject);
        Bundle b = new Bundle();
        b.putParcelable("saved_bundle_data", LoginResponse.parse(jObject));
        // The PIN is read back from this request's own parameters, so listeners get it without
        // keeping a copy themselves.
        b.putString("pin", getParameterValue("pin"));
        return b;
    }

    public static final Parcelable.Creator<LoginByPinRequest> CREATOR = new Parcelable.Creator<LoginByPinRequest>() {
        @Override
        public LoginByPinRequest createFromParcel(final Parcel in) { return new LoginByPinRequest(in); }

        @Override
        public LoginByPinRequest[] newArray(final int size) { return new LoginByPinRequest[size]; }
    };

    private LoginByPinRequest(final Parcel in) { super(in); }
}
