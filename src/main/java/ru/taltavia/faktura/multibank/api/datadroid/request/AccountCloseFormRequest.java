/*
 * Loads the close form of one account and puts the AccountCloseForm in the result Bundle under
 * URL. Parsing goes through ErrorHandler with this object as its VerifyErrorListener, so an error
 * answer gets a chance in verifyError. Only code 15 produces a Bundle there, holding an
 * AccountDoc.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.AccountCloseForm;
import ru.taltavia.faktura.multibank.model.AccountDoc;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the form for closing an account. If the account already has a close application,
 * the server answers with error 15 and that application, which goes into the error details.
 */
public class AccountCloseFormRequest extends Request implements ErrorHandler.VerifyErrorListener {

    public static final String URL = "json/accountCloseForm";

    public AccountCloseFormRequest(long accountId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("accountId", accountId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The returned object is the payload that AccountCloseForm parses; the third argument is
        // passed through to ErrorHandler as false.
        JSONObject jObject = ErrorHandler.processErrors(output, this, false);
        Bundle b = new Bundle();
        b.putParcelable(URL, AccountCloseForm.parse(jObject));
        return b;
    }

    @Override
    public Bundle verifyError(int resultCode, JSONObject data) {
        Bundle b = null;
        // Only code 15 builds a Bundle; for any other code the method returns null.
        switch (resultCode) {
            case 15: // an application to close the account already exists
                b = new Bundle();
                // The existing application is read from the error's data and stored under URL, the
                // same key a successful form uses.
                b.putParcelable(URL, AccountDoc.parse(data));
                break;
        }
        return b;
    }

    public static final Parcelable.Creator<AccountCloseFormRequest> CREATOR = new Parcelable.Creator<AccountCloseFormRequest>() {
        @Override
        public AccountCloseFormRequest createFromParcel(final Parcel in) { return new AccountCloseFormRequest(in); }

        @Override
        public AccountCloseFormRequest[] newArray(final int size) { return new AccountCloseFormRequest[size]; }
    };

    /**
     * Restores the request through the superclass; no fields are added here.
     */
    private AccountCloseFormRequest(final Parcel in) { super(in); }
}
