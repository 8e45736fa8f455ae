/*
 * Builds the POST request for the deposit filter values and parses the answer into one
 * DepositProductsFilter stored under the URL key. The selected bank id is the only parameter, and
 * it is read when the request is constructed. The Parcel constructor and CREATOR rebuild the
 * request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.DepositProductsFilter;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the filter values (currencies, terms, ...) for the deposits that can be opened.
 */
public class DepositProductsFilterRequest extends Request {

    public static final String URL = "json/depositProductsFilter";

    public DepositProductsFilterRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read once, here. A request built before the user switches bank keeps
        // sending the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, no filter is parsed and the caller gets no bundle.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Stored under URL, so the listener reads it back with the same constant.
        b.putParcelable(URL, DepositProductsFilter.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<DepositProductsFilterRequest> CREATOR = new Parcelable.Creator<DepositProductsFilterRequest>() {
        @Override
        public DepositProductsFilterRequest createFromParcel(final Parcel in) { return new DepositProductsFilterRequest(in); }

        @Override
        public DepositProductsFilterRequest[] newArray(final int size) { return new DepositProductsFilterRequest[size]; }
    };

    private DepositProductsFilterRequest(final Parcel in) { super(in); }
}
