/*
 * Sends an application to open an account or a deposit and reports only success or failure. The
 * caller picks the address with URL or DEPOSIT_URL. The constructor appends the fixed parameters,
 * then one parameter per field of the bank's form layout. parse returns an empty bundle once
 * ErrorHandler accepts the reply.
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
 * Sends an application to open an account of a product (json/openAccount) or a deposit
 * (json/openDeposit): the currency, the account the first sum is taken from, the sum, the office
 * and the bank's own fields of the form.
 */
public class OpenAccountRequest extends Request {

    public static final String URL = "json/openAccount";
    public static final String DEPOSIT_URL = "json/openDeposit";

    public OpenAccountRequest(String url, long productId, String currencyCode, String fromAccount, String amount,
                              String branchId, FormLayout formLayout) {
        super(url, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
        appendParameter("currency", currencyCode);
        appendParameter("fromAccount", fromAccount);
        appendParameter("amount", amount);
        appendParameter("branchId", branchId);
        // formLayout must not be null. Each field adds its own request key and value after the
        // fixed ones, so the set of parameters depends on the form.
        for (FieldToServer field : formLayout.getFields())
            appendParameter(field.getReqKey(), field.getValue());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Nothing is read from the reply body. An empty bundle tells the caller the application
        // was accepted.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<OpenAccountRequest> CREATOR = new Parcelable.Creator<OpenAccountRequest>() {
        @Override
        public OpenAccountRequest createFromParcel(final Parcel in) { return new OpenAccountRequest(in); }

        @Override
        public OpenAccountRequest[] newArray(final int size) { return new OpenAccountRequest[size]; }
    };

    private OpenAccountRequest(final Parcel in) { super(in); }
}
