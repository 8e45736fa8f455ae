/*
 * Parses a titled group whose rows come from CurrencyPropertyDetails.parseList, one level below
 * CurrencyProperty, which collects these groups through parseList. A group has a null details list
 * when the server omits "details", and that null survives a trip through a Parcel because
 * writeTypedList and createTypedArrayList both carry it.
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
 * A titled group of requisite rows, shown as one expandable line.
 */
public class CurrencyPropertyDetailsWithGroup implements Parcelable {
    public static final Creator<CurrencyPropertyDetailsWithGroup> CREATOR = new Creator<CurrencyPropertyDetailsWithGroup>() {
        @Override
        public CurrencyPropertyDetailsWithGroup createFromParcel(Parcel in) {
            return new CurrencyPropertyDetailsWithGroup(in);
        }

        @Override
        public CurrencyPropertyDetailsWithGroup[] newArray(int size) {
            return new CurrencyPropertyDetailsWithGroup[size];
        }
    };

    private String name;
    private ArrayList<CurrencyPropertyDetails> details;

    protected CurrencyPropertyDetailsWithGroup(JSONObject json) {
        name = JsonParser.getNullableString(json, "name");
        // optJSONArray gives null when "details" is missing or not an array, and parseList then
        // returns null rather than an empty list.
        details = CurrencyPropertyDetails.parseList(json.optJSONArray("details"));
    }

    protected CurrencyPropertyDetailsWithGroup(Parcel in) {
        name = in.readString();
        // Reads the name first and then the list, the order writeToParcel uses.
        details = in.createTypedArrayList(CurrencyPropertyDetails.CREATOR);
    }

    @Nullable
    public static CurrencyPropertyDetailsWithGroup parse(@Nullable JSONObject json) {
        return json == null ? null : new CurrencyPropertyDetailsWithGroup(json);
    }

    @Nullable
    static ArrayList<CurrencyPropertyDetailsWithGroup> parseList(@Nullable JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<CurrencyPropertyDetailsWithGroup> result = new ArrayList<>(array.length());
        // Non-object entries are dropped, so three entries with one string yield two groups; the
        // capacity taken from array.length() is only an upper bound.
        for (int i = 0; i < array.length(); i++) {
            CurrencyPropertyDetailsWithGroup group = parse(array.optJSONObject(i));
            if (group != null) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Title of the group.
     */
    public String getName() {
        return name;
    }

    @Nullable
    public ArrayList<CurrencyPropertyDetails> getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(details);
    }
}
