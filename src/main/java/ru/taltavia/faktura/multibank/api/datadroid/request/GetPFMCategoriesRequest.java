/*
 * Keeps the PFM categories cached in the app preferences. checkNeedRequest uses the stored JSON
 * and its load time to decide whether to queue this request on the given RequestManager, and parse
 * writes the new JSON and time back. The result Bundle is always empty; readers take the
 * categories from the preferences under PREFS_KEY.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the PFM (spending) categories; they are kept in the app preferences as JSON and
 * asked again when a day has passed.
 */
public class GetPFMCategoriesRequest extends Request {

    public static final String URL = "json/getPFMCategories";
    public static final String PREFS_KEY = "pfm_categories";
    private static final String LAST_DATE_KEY = "pfm_categories_last_date";
    private static final long DEFAULT_LIFETIME_SECONDS = 24 * 60 * 60;

    public GetPFMCategoriesRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    public static void checkNeedRequest(RequestManager manager) {
        SharedPreferences prefs = FakturaApp.getPrefs();
        long last = prefs.getLong(LAST_DATE_KEY, 0);
        long lifetime = GetCacheSettingsRequest.getLifetime("pfmCategories", DEFAULT_LIFETIME_SECONDS) * 1000;
        // Runs when nothing is stored yet or the stored copy is older than the lifetime. For
        // example, with the default of 86,400,000 ms, a copy saved 25 h ago (90,000,000 ms) is
        // reloaded. Unlike GetDiscounts, this method starts the request itself.
        if (!prefs.contains(PREFS_KEY) || System.currentTimeMillis() - last > lifetime) {
            manager.execute(new GetPFMCategoriesRequest());
        }
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jCategories = jObject.optJSONArray("categories");
        // The JSON and the time go through one editor and one apply, so they are written together.
        // A missing array is stored as "[]", so the key exists afterwards and the next check
        // depends only on age.
        FakturaApp.getPrefs().edit()
                .putString(PREFS_KEY, jCategories == null ? "[]" : jCategories.toString())
                .putLong(LAST_DATE_KEY, System.currentTimeMillis())
                .apply();
        return new Bundle();
    }

    public static final Parcelable.Creator<GetPFMCategoriesRequest> CREATOR = new Parcelable.Creator<GetPFMCategoriesRequest>() {
        @Override
        public GetPFMCategoriesRequest createFromParcel(final Parcel in) { return new GetPFMCategoriesRequest(in); }

        @Override
        public GetPFMCategoriesRequest[] newArray(final int size) { return new GetPFMCategoriesRequest[size]; }
    };

    private GetPFMCategoriesRequest(final Parcel in) { super(in); }
}
