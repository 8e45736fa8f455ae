/*
 * Posts the chosen action for an online offer: the offer's string id and a numeric action id. The
 * answer passes through the error handler only, and an empty Bundle signals success. CREATOR and
 * the private Parcel constructor rebuild the request from a Parcel.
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
 * Answers an online offer with one of its actions.
 */
public class SendFreeDocRequest extends Request {

    public static final String URL = "json/sendFreeDoc";

    public SendFreeDocRequest(String onlineOfferId, long actionId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("onlineOfferId", onlineOfferId);
        // The offer id is a string while the action id is a long, and both are appended as
        // parameters.
        appendParameter("actionId", actionId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The JSONObject that processErrors returns is not used.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<SendFreeDocRequest> CREATOR = new Parcelable.Creator<SendFreeDocRequest>() {
        @Override
        public SendFreeDocRequest createFromParcel(final Parcel in) { return new SendFreeDocRequest(in); }

        @Override
        public SendFreeDocRequest[] newArray(final int size) { return new SendFreeDocRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, since this class has no fields of
     * its own.
     */
    private SendFreeDocRequest(final Parcel in) { super(in); }
}
