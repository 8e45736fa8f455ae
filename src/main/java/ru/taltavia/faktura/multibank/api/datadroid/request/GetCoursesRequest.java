/*
 * Sends a BIC and two flags, then returns the parsed currency rates under BUNDLE_EXTRA_RESPONSE
 * and the info block under INFO_BLOCK. There is no state beyond what Request holds, so parceling
 * only delegates.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CurrencyRate;
import ru.taltavia.faktura.multibank.model.InfoBlock;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the currency rates of a bank and its info block.
 */
public class GetCoursesRequest extends Request {

    public static final String URL = "json/getCourses";
    public static final String BUNDLE_EXTRA_RESPONSE = "com.ftc.faktura.extra.CurrencyRateResponse";
    /**
     * Used both as the JSON key read from the reply and as the Bundle key of the result.
     */
    public static final String INFO_BLOCK = "infoBlock";

    public GetCoursesRequest(String bic, boolean onlyConversion, boolean withInfoBlock) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bic", bic);
        appendParameter("onlyConversion", onlyConversion);
        appendParameter("withInfoBlock", withInfoBlock);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jRates = jObject.optJSONArray("rates");
        // No "rates" array means a count of 0 and an empty list; rates that parse to null are
        // skipped.
        int count = jRates == null ? 0 : jRates.length();
        ArrayList<CurrencyRate> rates = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CurrencyRate rate = CurrencyRate.parse(jRates.optJSONObject(i));
            if (rate != null) rates.add(rate);
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList(BUNDLE_EXTRA_RESPONSE, rates);
        // When the reply has no infoBlock object, optJSONObject yields null, and that null is what
        // InfoBlock.parse receives.
        b.putParcelable(INFO_BLOCK, InfoBlock.parse(jObject.optJSONObject(INFO_BLOCK)));
        return b;
    }

    public static final Parcelable.Creator<GetCoursesRequest> CREATOR = new Parcelable.Creator<GetCoursesRequest>() {
        @Override
        public GetCoursesRequest createFromParcel(final Parcel in) { return new GetCoursesRequest(in); }

        @Override
        public GetCoursesRequest[] newArray(final int size) { return new GetCoursesRequest[size]; }
    };

    private GetCoursesRequest(final Parcel in) { super(in); }
}
