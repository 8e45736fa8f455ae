/*
 * Holds the server's verdict on a registration form as two flags, read from JSON with false as the
 * default and kept in a Parcel as one byte each.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What the server made of a registration form (json/register): a registration completed outside
 * the app, one that goes on with choosing a login, or the recovery of a forgotten login.
 */
public class RegistrationType implements Parcelable {
    public static final Creator<RegistrationType> CREATOR = new Creator<RegistrationType>() {
        @Override
        public RegistrationType createFromParcel(Parcel in) {
            return new RegistrationType(in);
        }

        @Override
        public RegistrationType[] newArray(int size) {
            return new RegistrationType[size];
        }
    };

    private final boolean outerRegistration;
    private final boolean recoverLogin;

    /**
     * A missing key gives false, so an empty object means an in-app registration that is not a
     * login recovery.
     */
    protected RegistrationType(JSONObject json) {
        outerRegistration = json.optBoolean("outerRegistration");
        recoverLogin = json.optBoolean("recoverLogin");
    }

    /**
     * Reads outerRegistration before recoverLogin, as writeToParcel writes them.
     */
    protected RegistrationType(Parcel in) {
        outerRegistration = in.readByte() != 0;
        recoverLogin = in.readByte() != 0;
    }

    @Nullable
    public static RegistrationType parse(@Nullable JSONObject json) {
        return json == null ? null : new RegistrationType(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (outerRegistration ? 1 : 0));
        dest.writeByte((byte) (recoverLogin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOuterRegistration() {
        return outerRegistration;
    }

    public boolean isRecoverLogin() {
        return recoverLogin;
    }
}
