/*
 * Holds one currency's requisites built from a server object: the currency code becomes a
 * Currency, and the two arrays go to the row and group parsers. parse and parseList share the rule
 * that a null input gives null, so a missing array stays null through the whole tree rather than
 * becoming an empty list. The same three fields are flattened to a Parcel in a fixed order and
 * read back in that order.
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
 * A bank's requisites for transfers in one currency: plain rows and grouped rows.
 */
public class CurrencyProperty implements Parcelable {
    public static final Creator<CurrencyProperty> CREATOR = new Creator<CurrencyProperty>() {
        @Override
        public CurrencyProperty createFromParcel(Parcel in) {
            return new CurrencyProperty(in);
        }

        @Override
        public CurrencyProperty[] newArray(int size) {
            return new CurrencyProperty[size];
        }
    };

    private Currency currency;
    private ArrayList<CurrencyPropertyDetails> curPropertyDetails;
    private ArrayList<CurrencyPropertyDetailsWithGroup> curPropertyDetailsWithGroup;

    protected CurrencyProperty(JSONObject json) {
        // An empty or missing "currency" string leaves currency null, through Currency.parse.
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        curPropertyDetails = CurrencyPropertyDetails.parseList(json.optJSONArray("curPropertyDetails"));
        curPropertyDetailsWithGroup = CurrencyPropertyDetailsWithGroup.parseList(json.optJSONArray("curPropertyDetailsWithGroup"));
    }

    protected CurrencyProperty(Parcel in) {
        currency = in.readParcelable(Currency.class.getClassLoader());
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so a
        // missing list stays null after parceling.
        curPropertyDetails = in.createTypedArrayList(CurrencyPropertyDetails.CREATOR);
        curPropertyDetailsWithGroup = in.createTypedArrayList(CurrencyPropertyDetailsWithGroup.CREATOR);
    }

    @Nullable
    public static CurrencyProperty parse(@Nullable JSONObject json) {
        return json == null ? null : new CurrencyProperty(json);
    }

    @Nullable
    static ArrayList<CurrencyProperty> parseList(@Nullable JSONArray array) {
        // Null for a missing array; an empty array gives an empty list.
        if (array == null) {
            return null;
        }
        ArrayList<CurrencyProperty> result = new ArrayList<>(array.length());
        // optJSONObject gives null for entries that are not objects, and parse turns those into
        // null, so they are dropped: an array of three items with one number yields two
        // properties.
        for (int i = 0; i < array.length(); i++) {
            CurrencyProperty property = parse(array.optJSONObject(i));
            if (property != null) {
                result.add(property);
            }
        }
        return result;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Nullable
    public ArrayList<CurrencyPropertyDetails> getCurPropertyDetails() {
        return curPropertyDetails;
    }

    @Nullable
    public ArrayList<CurrencyPropertyDetailsWithGroup> getCurPropertyDetailsWithGroup() {
        return curPropertyDetailsWithGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currency, flags);
        dest.writeTypedList(curPropertyDetails);
        dest.writeTypedList(curPropertyDetailsWithGroup);
    }
}
