/*
 * Fetches two links with a POST that has no parameters: one to open a brokerage account and one to
 * open an IIS. parse copies both links from the reply into the result bundle.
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
 * Loads the links to open a brokerage account and an individual investment account (IIS).
 */
public class OpenBrokerageAccountRequest extends Request {

    public static final String URL = "json/openBrokerageAccount";
    /**
     * These two constants serve both as the JSON field names in the reply and as the result bundle
     * keys, so callers read the links with them.
     */
    public static final String BROKERAGE_URL = "openBrokerageAccount";
    public static final String IIS_URL = "openIIS";

    public OpenBrokerageAccountRequest() {
        super(URL, NetworkConnection.Method.POST);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // A link missing from the reply is stored as null, so callers must check each link before
        // using it.
        b.putString(BROKERAGE_URL, jObject.optString(BROKERAGE_URL, null));
        b.putString(IIS_URL, jObject.optString(IIS_URL, null));
        return b;
    }

    public static final Parcelable.Creator<OpenBrokerageAccountRequest> CREATOR = new Parcelable.Creator<OpenBrokerageAccountRequest>() {
        @Override
        public OpenBrokerageAccountRequest createFromParcel(final Parcel in) { return new OpenBrokerageAccountRequest(in); }

        @Override
        public OpenBrokerageAccountRequest[] newArray(final int size) { return new OpenBrokerageAccountRequest[size]; }
    };

    private OpenBrokerageAccountRequest(final Parcel in) { super(in); }
}
