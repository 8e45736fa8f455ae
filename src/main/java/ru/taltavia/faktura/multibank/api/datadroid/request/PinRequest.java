/*
 * Wraps the three PIN operations of the device, each a POST with at most one pin parameter. The
 * factories pick the address. parse echoes the sent PIN back in the result bundle once
 * ErrorHandler accepts the reply.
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
 * The PIN of this device: check it, set it or delete it.
 */
public class PinRequest extends Request {

    public static final String VERIFY_URL = "json/verifyPin";
    public static final String SET_URL = "json/setPin";
    public static final String DELETE_URL = "json/deletePin";

    public static PinRequest verifyPin(String pin) {
        return new PinRequest(VERIFY_URL, pin);
    }

    public static PinRequest setPin(String pin) {
        return new PinRequest(SET_URL, pin);
    }

    public static PinRequest deletePin() {
        // Deleting sends no PIN: the parameter is given null.
        return new PinRequest(DELETE_URL, null);
    }

    /**
     * All three operations share this constructor; only the address and the pin differ.
     */
    private PinRequest(String url, String pin) {
        super(url, NetworkConnection.Method.POST);
        appendParameter("pin", pin);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The PIN goes back to the screen, which may offer to keep it for the fingerprint.
        b.putString("pin", getParameterValue("pin"));
        return b;
    }

    public static final Parcelable.Creator<PinRequest> CREATOR = new Parcelable.Creator<PinRequest>() {
        @Override
        public PinRequest createFromParcel(final Parcel in) { return new PinRequest(in); }

        @Override
        public PinRequest[] newArray(final int size) { return new PinRequest[size]; }
    };

    private PinRequest(final Parcel in) { super(in); }
}
