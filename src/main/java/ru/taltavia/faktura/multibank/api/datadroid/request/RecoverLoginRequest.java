/*
 * Asks the server for the login of the current registration with a POST that has no parameters.
 * The login is returned in the result bundle under the URL key.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Recovers the login of a user who went through the registration form.
 */
public class RecoverLoginRequest extends Request {

    public static final String URL = "json/recoverLogin";

    public RecoverLoginRequest() {
        super(URL, NetworkConnection.Method.POST);

    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // ErrorHandler deals with error replies before the login is read.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // A reply without a login gives null under the key, so callers must check for null before
        // showing it.
        b.putString(URL, jObject.optString("login", null));
        return b;
    }

    public static final Parcelable.Creator<RecoverLoginRequest> CREATOR = new Parcelable.Creator<RecoverLoginRequest>() {
        @Override
        public RecoverLoginRequest createFromParcel(final Parcel in) { return new RecoverLoginRequest(in); }

        @Override
        public RecoverLoginRequest[] newArray(final int size) { return new RecoverLoginRequest[size]; }
    };

    private RecoverLoginRequest(final Parcel in) { super(in); }
}
