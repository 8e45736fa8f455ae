/*
 * Sends an empty POST and, in parse, writes each top-level key of the answer into the app
 * preferences as a long named with PREFS_PREFIX. getLifetime later reads these values back, so
 * until an answer has been parsed it returns the caller's default. parse returns an empty Bundle,
 * because the results live only in the preferences. The Parcel constructor and CREATOR rebuild the
 * request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads how long the app may keep reference data (regions, discounts, map objects, ...)
 * before asking again; the lifetimes are kept in the app preferences.
 */
public class GetCacheSettingsRequest extends Request {

    public static final String URL = "json/getCacheSettings";
    /** Prefix of the preference keys, e.g. "cache_settings_discounts". */
    public static final String PREFS_PREFIX = "cache_settings_";

    public GetCacheSettingsRequest() {
        super(URL, NetworkConnection.Method.POST);
    }

    /** The lifetime in seconds the server gave for the name, or the default. */
    public static long getLifetime(String name, long defaultSeconds) {
        // For example, getLifetime("discounts", 3600) returns 3600 until an answer containing
        // "discounts" has been parsed. After that it returns the stored value.
        return FakturaApp.getPrefs().getLong(PREFS_PREFIX + name, defaultSeconds);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, nothing is written and the stored lifetimes stay as they were.
        JSONObject jObject = ErrorHandler.processErrors(output);
        SharedPreferences.Editor editor = FakturaApp.getPrefs().edit();
        // names() is null for an empty object, which is why the loop condition checks it.
        JSONArray names = jObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.optString(i);
            // optLong gives -1 when the value is not a number. Negative values, including -1
            // itself, are skipped, so the old stored value stays. For example, {"regions": 86400,
            // "map": "x"} stores cache_settings_regions=86400 and leaves map unchanged. Any other
            // key with a non-negative number is stored too.
            long seconds = jObject.optLong(name, -1);
            if (seconds >= 0) editor.putLong(PREFS_PREFIX + name, seconds);
        }
        // All writes go out together in one apply, which saves asynchronously. Keys are never
        // removed, so a name missing from a later answer keeps its old lifetime.
        editor.apply();
        return new Bundle();
    }

    public static final Parcelable.Creator<GetCacheSettingsRequest> CREATOR = new Parcelable.Creator<GetCacheSettingsRequest>() {
        @Override
        public GetCacheSettingsRequest createFromParcel(final Parcel in) { return new GetCacheSettingsRequest(in); }

        @Override
        public GetCacheSettingsRequest[] newArray(final int size) { return new GetCacheSettingsRequest[size]; }
    };

    private GetCacheSettingsRequest(final Parcel in) { super(in); }
}
