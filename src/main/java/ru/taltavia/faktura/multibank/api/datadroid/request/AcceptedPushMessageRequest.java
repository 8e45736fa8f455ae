/*
 * Posts a delivery receipt for a push message. The message and user ids go as parameters, and the
 * answer is only checked for errors before an empty Bundle is returned. The Parcel constructor and
 * CREATOR let the request be written to a Parcel and read back.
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
 * Tells the server that a push message reached the device.
 */
public class AcceptedPushMessageRequest extends Request {
    public static final String URL = "json/acceptedPushMessage";

    public AcceptedPushMessageRequest(String messageId, String userId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("messageId", messageId);
        appendParameter("userId", userId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Only the error check matters here; whatever processErrors returns is not used.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<AcceptedPushMessageRequest> CREATOR = new Parcelable.Creator<AcceptedPushMessageRequest>() {
        @Override
        public AcceptedPushMessageRequest createFromParcel(final Parcel in) { return new AcceptedPushMessageRequest(in); }

        @Override
        public AcceptedPushMessageRequest[] newArray(final int size) { return new AcceptedPushMessageRequest[size]; }
    };

    /**
     * Restores the request through the superclass; this class keeps no fields of its own.
     */
    private AcceptedPushMessageRequest(final Parcel in) { super(in); }
}
