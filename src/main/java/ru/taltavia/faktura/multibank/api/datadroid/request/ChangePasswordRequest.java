/*
 * Sends the login and the new password, then treats the reply exactly like a login reply. The
 * session is set up from it, and a LoginResponse parsed from it is returned under
 * saved_bundle_data.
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
 * Sets the new password of the login (after the registration chose the login, or when the login
 * was answered with error 9); the bank answers as to a login and the session starts.
 */
public class ChangePasswordRequest extends Request {

    public static final String URL = "json/changePassword";

    public ChangePasswordRequest(String login, String password) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("login", login);
        appendParameter("password", password);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // Session.applyLogin runs before the bundle is built, so by the time the caller gets the
        // LoginResponse the session already reflects this reply. It is reached only if
        // processErrors did not throw.
        Session.applyLogin(jObject);
        Bundle b = new Bundle();
        // The key saved_bundle_data is a plain literal here, so whoever reads the bundle must use
        // the same text.
        b.putParcelable("saved_bundle_data", LoginResponse.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<ChangePasswordRequest> CREATOR = new Parcelable.Creator<ChangePasswordRequest>() {
        @Override
        public ChangePasswordRequest createFromParcel(final Parcel in) { return new ChangePasswordRequest(in); }

        @Override
        public ChangePasswordRequest[] newArray(final int size) { return new ChangePasswordRequest[size]; }
    };

    private ChangePasswordRequest(final Parcel in) { super(in); }
}
