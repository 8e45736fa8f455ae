/*
 * Holds whether card-to-card transfers are enabled, either for the own bank or for other banks.
 * parse always returns an object. ownBank comes from the caller, not from JSON, and only enabled
 * is read from the object. In the parcel, ownBank is written before enabled, each as one byte.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Card-to-card transfer settings, kept apart for cards of the own bank and of other banks.
 */
public class Card2CardSettings implements Parcelable {
    public static final Creator<Card2CardSettings> CREATOR = new Creator<Card2CardSettings>() {
        @Override
        public Card2CardSettings createFromParcel(Parcel in) {
            return new Card2CardSettings(in);
        }

        @Override
        public Card2CardSettings[] newArray(int size) {
            return new Card2CardSettings[size];
        }
    };

    private final boolean ownBank;
    private boolean enabled;

    private Card2CardSettings(@Nullable JSONObject json, boolean ownBank) {
        this.ownBank = ownBank;
        // A missing object, or a missing or false "enabled" key, both leave transfers disabled.
        enabled = json != null && json.optBoolean("enabled");
    }

    protected Card2CardSettings(Parcel in) {
        // The read order must follow writeToParcel: the ownBank byte first, then enabled, where a
        // byte of 1 means true.
        ownBank = in.readByte() == 1;
        enabled = in.readByte() == 1;
    }

    /**
     * Never null: a missing object gives disabled settings.
     */
    @NonNull
    public static Card2CardSettings parse(@Nullable JSONObject json, boolean ownBank) {
        return new Card2CardSettings(json, ownBank);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOwnBank() {
        return ownBank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (ownBank ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
