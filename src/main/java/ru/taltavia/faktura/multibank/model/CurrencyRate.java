/*
 * Holds one currency's rate group read from JSON: the currency, the group code, an optional
 * central-bank rate, a flag and a list of the bank's rates by sum. parse builds an instance from a
 * JSON object, and writeToParcel with the Parcel constructor copies it between components. Both
 * must write and read the same fields in the same order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Exchange rates of one currency (json/getCourses): the central bank's rate and the bank's rates
 * by sum. A rate group of the central bank only (isCb) has no bank's values.
 */
public class CurrencyRate implements Parcelable {
    /**
     * Rebuilds an instance through the Parcel constructor, so reading follows the order in which
     * writeToParcel writes.
     */
    public static final Creator<CurrencyRate> CREATOR = new Creator<CurrencyRate>() {
        @Override
        public CurrencyRate createFromParcel(Parcel in) {
            return new CurrencyRate(in);
        }

        @Override
        public CurrencyRate[] newArray(int size) {
            return new CurrencyRate[size];
        }
    };

    private final Currency currency;
    private final String code;
    private final Double cb;
    private final boolean isCb;
    /**
     * Starts empty, so a JSON object without a values array still yields an empty list.
     */
    private ArrayList<CourseValue> values = new ArrayList<>();

    protected CurrencyRate(JSONObject json) {
        // An absent currency becomes the empty string, and that string is also the fallback code
        // below, so code is set even when the object has no code key.
        String currencyCode = JsonParser.getNullableString(json, "currency", "");
        currency = new Currency(currencyCode);
        code = JsonParser.getNullableString(json, "code", currencyCode);
        cb = JsonParser.getNullableDouble(json, "cb");
        // A missing or non-boolean isCb reads as false.
        isCb = json.optBoolean("isCb");
        JSONArray array = json.optJSONArray("values");
        // The null check in the loop condition makes a missing array give zero iterations.
        // Elements that CourseValue.parse rejects are dropped, so indexes into values need not
        // match the JSON array.
        for (int i = 0; array != null && i < array.length(); i++) {
            CourseValue value = CourseValue.parse(array.optJSONObject(i));
            if (value != null) {
                values.add(value);
            }
        }
    }

    protected CurrencyRate(Parcel in) {
        currency = in.readParcelable(Currency.class.getClassLoader());
        code = in.readString();
        // readValue keeps a null cb as null, pairing with writeValue in writeToParcel; a primitive
        // double could not carry an absent rate.
        cb = (Double) in.readValue(Double.class.getClassLoader());
        isCb = in.readByte() == 1;
        values = in.createTypedArrayList(CourseValue.CREATOR);
    }

    @Nullable
    public static CurrencyRate parse(@Nullable JSONObject json) {
        return json == null ? null : new CurrencyRate(json);
    }

    @NonNull
    public Currency getCurrency() {
        return currency;
    }

    /**
     * Code of the rate group (the currency's code unless the bank names the group otherwise).
     */
    @NonNull
    public String getCode() {
        // Turns a null code into the empty string, so callers need no null check.
        return code == null ? "" : code;
    }

    /**
     * The central bank's rate, or null.
     */
    public Double getCb() {
        return cb;
    }

    /**
     * The group shows the central bank's rate only.
     */
    public boolean isCb() {
        return isCb;
    }

    /**
     * The bank's rates, by sum; never null.
     */
    @NonNull
    public ArrayList<CourseValue> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currency, flags);
        dest.writeString(code);
        dest.writeValue(cb);
        dest.writeByte((byte) (isCb ? 1 : 0));
        dest.writeTypedList(values);
    }
}
