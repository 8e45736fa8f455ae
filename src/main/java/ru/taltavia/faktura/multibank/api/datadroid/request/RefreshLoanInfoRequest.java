/*
 * Asks the server to reload one account, and its loan when a loan id is given. The fresh Account
 * parcelable is returned under the URL key.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Reloads an account (with its loan, if any) from the bank.
 */
public class RefreshLoanInfoRequest extends Request {

    public static final String URL = "json/refreshLoanInfo";

    public RefreshLoanInfoRequest(long accountId, Long loanId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("accountId", accountId);
        // loanId is a Long and may be null, for an account with no loan.
        appendParameter("loanId", loanId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // ErrorHandler checks the reply before it is parsed.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The whole reply object is parsed as an Account, which callers read with
        // RefreshLoanInfoRequest.URL.
        b.putParcelable(URL, Account.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<RefreshLoanInfoRequest> CREATOR = new Parcelable.Creator<RefreshLoanInfoRequest>() {
        @Override
        public RefreshLoanInfoRequest createFromParcel(final Parcel in) { return new RefreshLoanInfoRequest(in); }

        @Override
        public RefreshLoanInfoRequest[] newArray(final int size) { return new RefreshLoanInfoRequest[size]; }
    };

    private RefreshLoanInfoRequest(final Parcel in) { super(in); }
}
