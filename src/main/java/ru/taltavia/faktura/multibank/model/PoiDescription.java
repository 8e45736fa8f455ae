/*
 * Holds the text, phone numbers and links of one map point, parsed from JSON or restored from a
 * Parcel. The strings helper turns each JSON array into a list of its non-empty strings and keeps
 * null for an absent array, so callers can tell "no list" apart from an empty list.
 * writeStringList and createStringArrayList keep that null through the Parcel too, in the order
 * description, phones, urls.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Details of a point on the map (office, ATM, partner with a discount): its text and contacts.
 */
public class PoiDescription implements Parcelable {
    public static final Creator<PoiDescription> CREATOR = new Creator<PoiDescription>() {
        @Override
        public PoiDescription createFromParcel(Parcel in) {
            return new PoiDescription(in);
        }

        @Override
        public PoiDescription[] newArray(int size) {
            return new PoiDescription[size];
        }
    };

    private final String description;
    private final ArrayList<String> phones;
    private final ArrayList<String> urls;

    protected PoiDescription(JSONObject json) {
        description = JsonParser.getNullableString(json, "description");
        // An array that is present but empty gives an empty list, not null.
        phones = strings(json.optJSONArray("phones"));
        urls = strings(json.optJSONArray("urls"));
    }

    protected PoiDescription(Parcel in) {
        description = in.readString();
        // createStringArrayList gives null when a null list was written, which matches the null
        // kept by the JSON constructor.
        phones = in.createStringArrayList();
        urls = in.createStringArrayList();
    }

    @Nullable
    private static ArrayList<String> strings(@Nullable JSONArray array) {
        if (array == null) return null;
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // optString with a null fallback returns null when there is nothing at the position.
            // Null and empty entries are both skipped, so ["", "123"] gives a list holding only
            // "123".
            String value = array.optString(i, null);
            if (value != null && !value.isEmpty()) list.add(value);
        }
        return list;
    }

    @Nullable
    public static PoiDescription parse(@Nullable JSONObject json) {
        return json == null ? null : new PoiDescription(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeStringList(phones);
        dest.writeStringList(urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    /** Null when the server sent none. */
    @Nullable
    public ArrayList<String> getPhones() {
        return phones;
    }

    /** Null when the server sent none. */
    @Nullable
    public ArrayList<String> getUrls() {
        return urls;
    }
}
