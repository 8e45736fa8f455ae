/*
 * Holds four flags that decide which kinds of service search the screen offers. They are read from
 * JSON by parse and kept in a Parcel as one byte each, in the order name, INN, address, QR. Unlike
 * the other settings models, a flag the server leaves out here counts as enabled.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Bank settings of the service search screen: which kinds of search it offers.
 */
public class SearchServiceSettings implements Parcelable {
    public static final Creator<SearchServiceSettings> CREATOR = new Creator<SearchServiceSettings>() {
        @Override
        public SearchServiceSettings createFromParcel(Parcel in) {
            return new SearchServiceSettings(in);
        }

        @Override
        public SearchServiceSettings[] newArray(int size) {
            return new SearchServiceSettings[size];
        }
    };

    private final boolean searchByName;
    private final boolean searchByInn;
    private final boolean searchByAddress;
    private final boolean searchByQr;

    /**
     * The default is true, so an empty JSON object turns on all four search kinds; only an
     * explicit false turns one off.
     */
    protected SearchServiceSettings(JSONObject json) {
        searchByName = json.optBoolean("searchByName", true);
        searchByInn = json.optBoolean("searchByInn", true);
        searchByAddress = json.optBoolean("searchByAddress", true);
        searchByQr = json.optBoolean("searchByQr", true);
    }

    /**
     * The order matches writeToParcel; a non-zero byte reads as true.
     */
    protected SearchServiceSettings(Parcel in) {
        searchByName = in.readByte() != 0;
        searchByInn = in.readByte() != 0;
        searchByAddress = in.readByte() != 0;
        searchByQr = in.readByte() != 0;
    }

    @Nullable
    public static SearchServiceSettings parse(@Nullable JSONObject json) {
        return json == null ? null : new SearchServiceSettings(json);
    }

    /**
     * Writes 1 for true and 0 for false, so the defaults chosen from JSON survive the trip through
     * a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (searchByName ? 1 : 0));
        dest.writeByte((byte) (searchByInn ? 1 : 0));
        dest.writeByte((byte) (searchByAddress ? 1 : 0));
        dest.writeByte((byte) (searchByQr ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSearchByName() {
        return searchByName;
    }

    public boolean isSearchByInn() {
        return searchByInn;
    }

    public boolean isSearchByAddress() {
        return searchByAddress;
    }

    public boolean isSearchByQr() {
        return searchByQr;
    }
}
