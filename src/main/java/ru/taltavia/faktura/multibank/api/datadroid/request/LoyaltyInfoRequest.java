/*
 * Requests information for a single loyalty id and returns it parsed in a bundle under the
 * "loyaltyInfo" key. The raw reply passes through the error handler, and the result is handed to
 * the loyalty-info parser.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.LoyaltyInfo;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class LoyaltyInfoRequest extends Request {

    public final static String URL = "json/loyaltyInfo";
    public static final String BUNDLE_EXTRA_RESPONSE = "loyaltyInfo";

    /**
     * The id goes in as a long parameter; nothing else is appended, not even a bank id.
     */
    public LoyaltyInfoRequest(long loyaltyId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("loyaltyId", loyaltyId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // The parser's result is stored without a check, so readers of the bundle get whatever it
        // returned.
        LoyaltyInfo loyaltyInfo = LoyaltyInfo.parse(jObject);
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_EXTRA_RESPONSE, loyaltyInfo);
        return b;
    }

    public static final Parcelable.Creator<LoyaltyInfoRequest> CREATOR = new Parcelable.Creator<LoyaltyInfoRequest>() {
        @Override
        public LoyaltyInfoRequest createFromParcel(final Parcel in) { return new LoyaltyInfoRequest(in); }

        @Override
        public LoyaltyInfoRequest[] newArray(final int size) { return new LoyaltyInfoRequest[size]; }
    };

    private LoyaltyInfoRequest(final Parcel in) { super(in); }
}
