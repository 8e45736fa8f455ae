/*
 * Sends the login the user picked during registration and reports only success or failure. parse
 * returns an empty bundle once ErrorHandler accepts the reply.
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
 * Sets the login chosen by the user during registration.
 */
public class RegisterLoginRequest extends Request {

    public static final String URL = "json/registerLogin";

    public RegisterLoginRequest(String login) {
        super(URL, NetworkConnection.Method.POST);
        // No check of the login is made on this side.
        appendParameter("login", login);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // A rejected login comes back as an error that ErrorHandler handles; otherwise the reply
        // body is not read.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<RegisterLoginRequest> CREATOR = new Parcelable.Creator<RegisterLoginRequest>() {
        @Override
        public RegisterLoginRequest createFromParcel(final Parcel in) { return new RegisterLoginRequest(in); }

        @Override
        public RegisterLoginRequest[] newArray(final int size) { return new RegisterLoginRequest[size]; }
    };

    private RegisterLoginRequest(final Parcel in) { super(in); }
}
