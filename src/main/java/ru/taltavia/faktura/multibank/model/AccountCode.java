/*
 * Holds one code/name/value triple read from JSON and passes it through Parcels. parseList turns
 * an array into a list of such triples, skipping entries that are not objects. The Parcel
 * constructor reads the three strings in the order writeToParcel writes them.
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
 * One coded line of product information shown on the detail screen (code, name and value).
 */
public class AccountCode implements Parcelable {
    public static final Creator<AccountCode> CREATOR = new Creator<AccountCode>() {
        @Override
        public AccountCode createFromParcel(Parcel in) {
            return new AccountCode(in);
        }

        @Override
        public AccountCode[] newArray(int size) {
            return new AccountCode[size];
        }
    };

    private String code;
    private String name;
    private String value;

    protected AccountCode(JSONObject json) {
        code = JsonParser.getNullableString(json, "code");
        name = JsonParser.getNullableString(json, "name");
        value = JsonParser.getNullableString(json, "value");
    }

    protected AccountCode(Parcel in) {
        code = in.readString();
        name = in.readString();
        value = in.readString();
    }

    @Nullable
    public static AccountCode parse(@Nullable JSONObject json) {
        // A null object gives null, which parseList relies on to drop non-object array entries.
        return json == null ? null : new AccountCode(json);
    }

    /**
     * Object entries of the array; an empty list when the array is missing.
     */
    static ArrayList<AccountCode> parseList(@Nullable JSONArray array) {
        ArrayList<AccountCode> result = new ArrayList<>();
        // A null array counts as length 0, so the loop runs zero times and the result is an empty
        // list rather than null.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; i++) {
            AccountCode code = parse(array.optJSONObject(i));
            if (code != null) {
                result.add(code);
            }
        }
        return result;
    }

    public String getCode() {
        return code;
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
        // The order must match the Parcel constructor: code, name, value.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(value);
    }
}
