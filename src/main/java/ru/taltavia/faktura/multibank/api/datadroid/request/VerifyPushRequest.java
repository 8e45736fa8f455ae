/*
 * Confirms the code that came with a push, together with the device's push token, and treats the
 * server's answer as a login. The session is updated from that answer, and the parsed login data
 * is returned along with the request's pin parameter.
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
 * Confirms the code that came with a push to turn the push notifications on.
 */
public class VerifyPushRequest extends Request {

    public static final String URL = "json/verifyPush";

    public VerifyPushRequest(String verificationCode, String pushToken) {
        super(URL, NetworkConnection.Method.POST);
        // The code goes through the base class's verification-code setter, and the token goes as
        // the "pushId" parameter.
        setVerificationCode(verificationCode);
        appendParameter("pushId", pushToken);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // processErrors throws on an error reply, so only a successful answer changes the session
        // or gets parsed.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Session.applyLogin(jObject);
        Bundle b = new Bundle();
        b.putParcelable("saved_bundle_data", LoginResponse.parse(jObject));
        // The pin is read back from this request's own parameters, not from the reply, so the
        // caller gets the pin the request was sent with.
        b.putString("pin", getParameterValue("pin"));
        return b;
    }

    public static final Parcelable.Creator<VerifyPushRequest> CREATOR = new Parcelable.Creator<VerifyPushRequest>() {
        @Override
        public VerifyPushRequest createFromParcel(final Parcel in) { return new VerifyPushRequest(in); }

        @Override
        public VerifyPushRequest[] newArray(final int size) { return new VerifyPushRequest[size]; }
    };

    private VerifyPushRequest(final Parcel in) { super(in); }
}
