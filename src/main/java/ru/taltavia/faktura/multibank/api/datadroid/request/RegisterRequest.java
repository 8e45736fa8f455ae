/*
 * Sends the registration form and parses the reply in one of two ways, chosen by the
 * fastRegistration flag given to the constructor. The flag is kept in a field and also written to
 * the parcel. A request restored from a parcel therefore still knows which reply shape to expect.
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
import ru.taltavia.faktura.multibank.model.RegistrationType;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the registration form. Fast registration logs the user in at once; otherwise the
 * server says how the registration goes on.
 */
public class RegisterRequest extends Request {

    public static final String URL = "json/register";

    private boolean fastRegistration;

    public RegisterRequest(boolean fastRegistration, FormLayout formLayout, String card) {
        super(URL, NetworkConnection.Method.POST);
        this.fastRegistration = fastRegistration;
        appendParameter("fastRegistration", fastRegistration);
        for (FieldToServer field : formLayout.getFields())
            appendParameter(field.getReqKey(), field.getValue());
        // The card is appended after the form fields. formLayout must not be null.
        appendParameter("card", card);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        if (fastRegistration) {
            // The session is updated from the reply before the login response is built, so the
            // login is already applied when the caller gets the result.
            Session.applyLogin(jObject);
            b.putParcelable("saved_bundle_data", LoginResponse.parse(jObject));
        } else {
            // Otherwise the next registration step is read from the reply and stored under the URL
            // key.
            b.putParcelable(URL, RegistrationType.parse(jObject));
        }
        return b;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // The flag is written after the base fields. The parcel constructor must read it at the
        // same point, right after super(in).
        dest.writeByte((byte) (fastRegistration ? 1 : 0));
    }

    public static final Parcelable.Creator<RegisterRequest> CREATOR = new Parcelable.Creator<RegisterRequest>() {
        @Override
        public RegisterRequest createFromParcel(final Parcel in) { return new RegisterRequest(in); }

        @Override
        public RegisterRequest[] newArray(final int size) { return new RegisterRequest[size]; }
    };

    private RegisterRequest(final Parcel in) {
        super(in);
        // Byte 1 means fast registration; any other value means normal registration.
        fastRegistration = in.readByte() == 1;
    }
}
