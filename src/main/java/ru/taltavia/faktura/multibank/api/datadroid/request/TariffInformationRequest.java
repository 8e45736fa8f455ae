/*
 * Posts a bank's BIC and returns the url field of the answer in the Bundle under BUNDLE_KEY, or
 * null when the answer has none. CREATOR and the private Parcel constructor rebuild the request
 * from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the link to the tariffs of a bank.
 */
public class TariffInformationRequest extends Request {

    public static final String URL = "json/tariffInformation";
    /** The screen reads the link under the URL with a trailing space. */
    public static final String BUNDLE_KEY = URL + " ";

    public TariffInformationRequest(String bic) {
        super(URL, NetworkConnection.Method.POST);
        // The BIC is the only parameter and is sent as given.
        appendParameter("bic", bic);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The null fallback makes a missing url come out as null rather than an empty string, and
        // it is stored under BUNDLE_KEY, not under URL.
        b.putString(BUNDLE_KEY, jObject.optString("url", null));
        return b;
    }

    public static final Parcelable.Creator<TariffInformationRequest> CREATOR = new Parcelable.Creator<TariffInformationRequest>() {
        @Override
        public TariffInformationRequest createFromParcel(final Parcel in) { return new TariffInformationRequest(in); }

        @Override
        public TariffInformationRequest[] newArray(final int size) { return new TariffInformationRequest[size]; }
    };

    /**
     * Restores the request through Request's Parcel constructor.
     */
    private TariffInformationRequest(final Parcel in) { super(in); }
}
