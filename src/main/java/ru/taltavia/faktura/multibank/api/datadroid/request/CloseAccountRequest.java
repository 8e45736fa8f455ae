/*
 * Posts the account id followed by every field of the filled close form, each as a parameter under
 * its request key. It returns an empty bundle once the reply passes the error check.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the filled account close form.
 */
public class CloseAccountRequest extends Request {

    public static final String URL = "json/closeAccount";

    public CloseAccountRequest(long accountId, FormLayout formLayout) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("accountId", accountId);
        // formLayout and its field list are used without a null check, so a caller must pass a
        // built form. A form with no fields sends only the account id.
        for (FieldToServer field : formLayout.getFields())
            appendParameter(field.getReqKey(), field.getValue());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The reply carries no data the caller uses.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<CloseAccountRequest> CREATOR = new Parcelable.Creator<CloseAccountRequest>() {
        @Override
        public CloseAccountRequest createFromParcel(final Parcel in) { return new CloseAccountRequest(in); }

        @Override
        public CloseAccountRequest[] newArray(final int size) { return new CloseAccountRequest[size]; }
    };

    private CloseAccountRequest(final Parcel in) { super(in); }
}
