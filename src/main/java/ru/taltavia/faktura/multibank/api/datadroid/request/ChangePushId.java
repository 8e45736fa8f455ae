/*
 * Registers the device's push token with the server, tagged with os android. The token is chosen
 * once in the constructor, and parse only checks the reply for errors.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends this device's push token (MyFcmListenerService.onNewToken's or FcmRegisterHelper's) to
 * the server.
 */
public class ChangePushId extends Request {
    public static final String URL = "json/changePushId";

    public ChangePushId() {
        super(URL, NetworkConnection.Method.POST);
        // The token is read at construction: the one onNewToken stored, else the one
        // FcmRegisterHelper registered; an empty one is not sent.
        String token = FakturaApp.getPrefs().getString(MyFcmListenerService.PUSH_TOKEN_KEY, null);
        // With a stored token abc the request sends abc. With nothing stored, it sends whatever
        // FcmRegisterHelper.getRegistrationId returns instead.
        appendParameter("pushId", TextUtils.isEmpty(token) ? FcmRegisterHelper.getRegistrationId() : token);
        appendParameter("os", "android");
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Any reply content beyond the error check is ignored.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ChangePushId> CREATOR = new Parcelable.Creator<ChangePushId>() {
        @Override
        public ChangePushId createFromParcel(final Parcel in) { return new ChangePushId(in); }

        @Override
        public ChangePushId[] newArray(final int size) { return new ChangePushId[size]; }
    };

    /**
     * Rebuilding from a parcel skips the token lookup; only what the base class restores is kept.
     */
    private ChangePushId(final Parcel in) { super(in); }
}
