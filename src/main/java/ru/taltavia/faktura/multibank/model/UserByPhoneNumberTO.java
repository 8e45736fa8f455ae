/*
 * Parses the answer to a phone-number lookup into up to three Transfer options, one per transfer
 * route, and carries them across Parcels. Each route's JSON object is optional: a missing or
 * non-object key gives null through Transfer.parse. Callers therefore test each getter to see
 * which routes are offered. Transfer holds only nullable strings and cannot change once built.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * How money can be sent to a phone number (json/findUserByPhoneNumber): to a client of this bank,
 * through the Faster Payments System, or by the card transfer service (VADS). A way that is not
 * available is null.
 */
public class UserByPhoneNumberTO implements Parcelable {
    public static final Creator<UserByPhoneNumberTO> CREATOR = new Creator<UserByPhoneNumberTO>() {
        @Override
        public UserByPhoneNumberTO createFromParcel(Parcel in) {
            return new UserByPhoneNumberTO(in);
        }

        @Override
        public UserByPhoneNumberTO[] newArray(int size) {
            return new UserByPhoneNumberTO[size];
        }
    };

    private final Transfer insideBankTransfer;
    private final Transfer fpsTransfer;
    private final Transfer vadsTransfer;

    protected UserByPhoneNumberTO(JSONObject json) {
        insideBankTransfer = Transfer.parse(json.optJSONObject("insideBankTransfer"));
        fpsTransfer = Transfer.parse(json.optJSONObject("fpsTransfer"));
        vadsTransfer = Transfer.parse(json.optJSONObject("vadsTransfer"));
    }

    protected UserByPhoneNumberTO(Parcel in) {
        // readParcelable gives back null for a route that was null when written, so an absent
        // route stays absent.
        insideBankTransfer = in.readParcelable(Transfer.class.getClassLoader());
        fpsTransfer = in.readParcelable(Transfer.class.getClassLoader());
        vadsTransfer = in.readParcelable(Transfer.class.getClassLoader());
    }

    @Nullable
    public static UserByPhoneNumberTO parse(@Nullable JSONObject json) {
        return json == null ? null : new UserByPhoneNumberTO(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes come in the order the Parcel constructor reads them: inside-bank,
        // FPS, then VADS. Swapping two of them would hand one route's data to another.
        dest.writeParcelable(insideBankTransfer, flags);
        dest.writeParcelable(fpsTransfer, flags);
        dest.writeParcelable(vadsTransfer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Transfer getInsideBankTransfer() {
        return insideBankTransfer;
    }

    @Nullable
    public Transfer getFpsTransfer() {
        return fpsTransfer;
    }

    @Nullable
    public Transfer getVadsTransfer() {
        return vadsTransfer;
    }

    /** One way of transfer: the payee's name, masked name (pam) and bank with its logo. */
    public static class Transfer implements Parcelable {
        public static final Creator<Transfer> CREATOR = new Creator<Transfer>() {
            @Override
            public Transfer createFromParcel(Parcel in) {
                return new Transfer(in);
            }

            @Override
            public Transfer[] newArray(int size) {
                return new Transfer[size];
            }
        };

        private final String name;
        private final String pam;
        private final String payeeBank;
        private final String icon;

        /**
         * Any of the four keys may be missing, so every field, and every getter, may be null.
         */
        protected Transfer(JSONObject json) {
            name = JsonParser.getNullableString(json, "name");
            pam = JsonParser.getNullableString(json, "pam");
            payeeBank = JsonParser.getNullableString(json, "payeeBank");
            icon = JsonParser.getNullableString(json, "icon");
        }

        protected Transfer(Parcel in) {
            name = in.readString();
            pam = in.readString();
            payeeBank = in.readString();
            icon = in.readString();
        }

        @Nullable
        public static Transfer parse(@Nullable JSONObject json) {
            // Null input is what an absent route produces; it yields null, which the outer class
            // stores as is.
            return json == null ? null : new Transfer(json);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(pam);
            dest.writeString(payeeBank);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Nullable
        public String getName() {
            return name;
        }

        @Nullable
        public String getPam() {
            return pam;
        }

        @Nullable
        public String getPayeeBank() {
            return payeeBank;
        }

        /** The bank logo name. */
        @Nullable
        public String getIcon() {
            return icon;
        }
    }
}
