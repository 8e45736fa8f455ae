/*
 * Keeps the local store of map points in step with the server. checkNeedRequest uses two
 * preference values, the last update time and the stored version, to decide whether to send the
 * request. forcedSendRequest clears both values and asks for everything. parse writes every kind
 * of point through LocationDbHelper, then stores the new version and the current time, which the
 * next checkNeedRequest reads.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.db.LocationDbHelper;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Updates the bank objects on the map (offices, ATMs) in the location database. The stored
 * database version is sent; the server answers with the points of each kind and the new version.
 */
public class ObjectsLocationUpdate extends Request {

    public static final String URL = "json/objectsLocationUpdate";
    public static final String VERSION_KEY = "MAX_DB_VERSION_OF_LOCATION_DB";
    private static final String LAST_DATE_KEY = "objects_location_last_date";
    /**
     * One day in seconds: 24 × 60 × 60 = 86400.
     */
    private static final long DEFAULT_LIFETIME_SECONDS = 24 * 60 * 60;

    public ObjectsLocationUpdate(long version) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("version", version);
    }

    /** Sends the update when it was never made or its lifetime has passed. */
    public static void checkNeedRequest(SharedPreferences prefs, RequestManager manager) {
        long last = prefs.getLong(LAST_DATE_KEY, 0);
        // The lifetime is taken as seconds and multiplied into milliseconds to match
        // currentTimeMillis. With the default this gives 86400 × 1000 = 86,400,000 ms.
        long lifetime = GetCacheSettingsRequest.getLifetime("objectsLocation", DEFAULT_LIFETIME_SECONDS) * 1000;
        // A stored time of zero means no update was ever recorded. Example: the last update was at
        // t and the lifetime is 86,400,000 ms. A check at t + 90,000,000 ms sends the request; a
        // check at t + 80,000,000 ms does not.
        if (last == 0 || System.currentTimeMillis() - last > lifetime) {
            manager.execute(new ObjectsLocationUpdate(prefs.getLong(VERSION_KEY, 0)));
        }
    }

    /** Loads all objects again, whatever the stored version. */
    public static void forcedSendRequest(RequestManager manager) {
        // Both keys are cleared before sending. If the forced request fails, the next
        // checkNeedRequest finds no date and sends again with version 0.
        FakturaApp.getPrefs().edit().putLong(VERSION_KEY, 0).remove(LAST_DATE_KEY).apply();
        manager.execute(new ObjectsLocationUpdate(0));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // Each kind of point (office, ATM, ...) comes as a whole list and replaces the stored one;
        // a point is kept as its JSON text.
        JSONObject jPoints = jObject.optJSONObject("points");
        // names() gives null for an object with no keys. An answer without kinds then stores no
        // points but still updates the version and the time.
        JSONArray kinds = jPoints == null ? null : jPoints.names();
        for (int i = 0; kinds != null && i < kinds.length(); i++) {
            String kind = kinds.optString(i);
            JSONArray jKind = jPoints.optJSONArray(kind);
            // A kind whose value is not an array is still passed to savePoints, with an empty
            // list.
            ArrayList<String> points = new ArrayList<>(jKind == null ? 0 : jKind.length());
            for (int j = 0; jKind != null && j < jKind.length(); j++) {
                JSONObject point = jKind.optJSONObject(j);
                // Entries that are not JSON objects are skipped.
                if (point != null) points.add(point.toString());
            }
            LocationDbHelper.savePoints(kind, points);
        }
        // The version and time are written only after every kind was saved. A reply without a
        // version stores 0, so the next request asks for everything again.
        FakturaApp.getPrefs().edit()
                .putLong(VERSION_KEY, jObject.optLong("version", 0))
                .putLong(LAST_DATE_KEY, System.currentTimeMillis())
                .apply();
        return new Bundle();
    }

    public static final Parcelable.Creator<ObjectsLocationUpdate> CREATOR = new Parcelable.Creator<ObjectsLocationUpdate>() {
        @Override
        public ObjectsLocationUpdate createFromParcel(final Parcel in) { return new ObjectsLocationUpdate(in); }

        @Override
        public ObjectsLocationUpdate[] newArray(final int size) { return new ObjectsLocationUpdate[size]; }
    };

    private ObjectsLocationUpdate(final Parcel in) { super(in); }
}
