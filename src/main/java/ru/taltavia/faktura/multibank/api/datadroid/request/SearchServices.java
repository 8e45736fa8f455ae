/*
 * Posts a free-text query together with a region and a category to the service-search endpoint and
 * returns a FoundServiceList in the Bundle under the URL key. Unlike SearchPaymentsRequest, no
 * bank id is added. CREATOR and the private Parcel constructor rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.FoundServiceList;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Searches payment services by the words the user typed in the payments chat.
 */
public class SearchServices extends Request {

    public static final String URL = "json/searchServices";

    public SearchServices(String query, String region, String category) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("query", query);
        appendParameter("region", region);
        // All three values are appended as given; nulls are not filtered here.
        appendParameter("category", category);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The answer goes through processErrors, and FoundServiceList.parse works only on the
        // object it returns.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // Keyed by json/searchServices, which readers of the Bundle must use.
        b.putParcelable(URL, FoundServiceList.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<SearchServices> CREATOR = new Parcelable.Creator<SearchServices>() {
        @Override
        public SearchServices createFromParcel(final Parcel in) { return new SearchServices(in); }

        @Override
        public SearchServices[] newArray(final int size) { return new SearchServices[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor.
     */
    private SearchServices(final Parcel in) { super(in); }
}
