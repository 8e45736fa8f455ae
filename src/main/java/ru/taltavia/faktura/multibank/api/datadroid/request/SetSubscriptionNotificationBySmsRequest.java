/*
 * Posts the SMS notification flag and returns in the Bundle, under the URL key, the flag the
 * server reports. When the answer has no such flag, the value is recovered from the request's own
 * stored parameter. CREATOR and the private Parcel constructor rebuild the request from a Parcel.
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
 * Turns the SMS notifications about new charges on or off.
 */
public class SetSubscriptionNotificationBySmsRequest extends Request {

    public static final String URL = "json/setNotificationBySMS";

    public SetSubscriptionNotificationBySmsRequest(boolean bySms) {
        super(URL, NetworkConnection.Method.POST);
        // Stored under notificationBySMS, the same name parse later reads back with
        // getParameterValue.
        appendParameter("notificationBySMS", bySms);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The value the server kept; the one sent if it did not say.
        b.putBoolean(URL, jObject.optBoolean("notificationBySMS",
                Boolean.parseBoolean(getParameterValue("notificationBySMS"))));
        return b;
    }

    public static final Parcelable.Creator<SetSubscriptionNotificationBySmsRequest> CREATOR = new Parcelable.Creator<SetSubscriptionNotificationBySmsRequest>() {
        @Override
        public SetSubscriptionNotificationBySmsRequest createFromParcel(final Parcel in) { return new SetSubscriptionNotificationBySmsRequest(in); }

        @Override
        public SetSubscriptionNotificationBySmsRequest[] newArray(final int size) { return new SetSubscriptionNotificationBySmsRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, which must keep the
     * notificationBySMS parameter for the fallback in parse.
     */
    private SetSubscriptionNotificationBySmsRequest(final Parcel in) { super(in); }
}
