/*
 * A name and value pair read from a JSON object or a Parcel; parse guards the JSON constructor
 * against null, and parseList turns an array into a list of pairs, which the grouped rows also use
 * to fill each group.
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
 * One named row of a bank's requisites for a currency (e.g. a correspondent bank line).
 */
public class CurrencyPropertyDetails implements Parcelable {
    public static final Creator<CurrencyPropertyDetails> CREATOR = new Creator<CurrencyPropertyDetails>() {
        @Override
        public CurrencyPropertyDetails createFromParcel(Parcel in) {
            return new CurrencyPropertyDetails(in);
        }

        @Override
        public CurrencyPropertyDetails[] newArray(int size) {
            return new CurrencyPropertyDetails[size];
        }
    };

    private String name;
    private String value;

    /**
     * Takes a non-null object; parse and parseList make sure of that.
     */
    protected CurrencyPropertyDetails(JSONObject json) {
        name = JsonParser.getNullableString(json, "name");
        value = JsonParser.getNullableString(json, "value");
    }

    protected CurrencyPropertyDetails(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Nullable
    public static CurrencyPropertyDetails parse(@Nullable JSONObject json) {
        return json == null ? null : new CurrencyPropertyDetails(json);
    }

    /**
     * Object entries of the array; null when the array is missing.
     */
    @Nullable
    static ArrayList<CurrencyPropertyDetails> parseList(@Nullable JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<CurrencyPropertyDetails> result = new ArrayList<>(array.length());
        // Entries that are not objects come back null from optJSONObject and are skipped, so the
        // list can be shorter than the array; e.g. an object followed by a string gives one row.
        for (int i = 0; i < array.length(); i++) {
            CurrencyPropertyDetails details = parse(array.optJSONObject(i));
            if (details != null) {
                result.add(details);
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name goes before value; the Parcel constructor reads them in the same order, so both
        // methods must change together.
        dest.writeString(name);
        dest.writeString(value);
    }
}
