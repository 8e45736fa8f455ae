/*
 * Holds a cashback programme's on/off flag, the client's registration state and two page
 * addresses, parsed from JSON or a parcel. The registration flag is the only mutable state:
 * setRegistered flips it in memory, and writeToParcel carries it along.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Settings of the cashback-by-receipt programme: whether it is on, the client's registration in
 * it and the pages with its conditions and offers.
 */
public class AdmitadCashBackSettings implements Parcelable {
    public static final Creator<AdmitadCashBackSettings> CREATOR = new Creator<AdmitadCashBackSettings>() {
        @Override
        public AdmitadCashBackSettings createFromParcel(Parcel in) {
            return new AdmitadCashBackSettings(in);
        }

        @Override
        public AdmitadCashBackSettings[] newArray(int size) {
            return new AdmitadCashBackSettings[size];
        }
    };

    private boolean enabled;
    private boolean registered;
    private String urlCondition;
    private String urlOffer;

    protected AdmitadCashBackSettings(JSONObject json) {
        // optBoolean gives false for a missing key, so an absent "enabled" or "registered" means
        // off and not registered.
        enabled = json.optBoolean("enabled");
        registered = json.optBoolean("registered");
        urlCondition = JsonParser.getNullableString(json, "urlCondition");
        urlOffer = JsonParser.getNullableString(json, "urlOffer");
    }

    protected AdmitadCashBackSettings(Parcel in) {
        // Booleans travel as single bytes, with 1 for true; the read order must match
        // writeToParcel.
        enabled = in.readByte() == 1;
        registered = in.readByte() == 1;
        urlCondition = in.readString();
        urlOffer = in.readString();
    }

    @Nullable
    public static AdmitadCashBackSettings parse(@Nullable JSONObject json) {
        return json == null ? null : new AdmitadCashBackSettings(json);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotRegistered() {
        // Inverted: true while the client has not registered.
        return !registered;
    }

    /**
     * Marks the client registered after the registration request succeeds.
     */
    public void setRegistered() {
        // Changes only this object; copies made earlier from a parcel keep the old value.
        registered = true;
    }

    public String getUrlCondition() {
        return urlCondition;
    }

    public String getUrlOffer() {
        return urlOffer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (registered ? 1 : 0));
        dest.writeString(urlCondition);
        dest.writeString(urlOffer);
    }
}
