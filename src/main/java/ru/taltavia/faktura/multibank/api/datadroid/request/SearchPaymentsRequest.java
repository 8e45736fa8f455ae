/*
 * Posts the search text together with the currently selected bank's id and returns the parsed
 * SearchPaymentsResult. The result is stored in the Bundle under the URL string itself. CREATOR
 * and the private Parcel constructor rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Searches payments (services, templates, transfers) by text.
 */
public class SearchPaymentsRequest extends Request {

    public static final String URL = "json/searchPayments";

    public SearchPaymentsRequest(String text) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("text", text);
        // The bank id is read when the request is built, so changing the selected bank afterwards
        // does not affect a request already made.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Only the JSONObject returned by processErrors is parsed.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Callers must read the result with SearchPaymentsRequest.URL as the key,
        // json/searchPayments.
        b.putParcelable(URL, SearchPaymentsResult.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<SearchPaymentsRequest> CREATOR = new Parcelable.Creator<SearchPaymentsRequest>() {
        @Override
        public SearchPaymentsRequest createFromParcel(final Parcel in) { return new SearchPaymentsRequest(in); }

        @Override
        public SearchPaymentsRequest[] newArray(final int size) { return new SearchPaymentsRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor, including the bank id captured at
     * construction.
     */
    private SearchPaymentsRequest(final Parcel in) { super(in); }
}
