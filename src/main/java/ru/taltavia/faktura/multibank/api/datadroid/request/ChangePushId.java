package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the push token stored by MyFcmListenerService to the server.
 */
public class ChangePushId extends Request {
    public static final String URL = "json/changePushId";

    public ChangePushId() {
        super(URL, NetworkConnection.Method.POST);
        // The token is read at construction; an empty one is not sent.
        appendParameter("pushId", FakturaApp.getPrefs().getString(MyFcmListenerService.PUSH_TOKEN_KEY, null));
        appendParameter("os", "android");
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ChangePushId> CREATOR = new Parcelable.Creator<ChangePushId>() {
        @Override
        public ChangePushId createFromParcel(final Parcel in) { return new ChangePushId(in); }

        @Override
        public ChangePushId[] newArray(final int size) { return new ChangePushId[size]; }
    };

    private ChangePushId(final Parcel in) { super(in); }
}
