/*
 * Holds the bank's registration options as eight flags and an agreement text. The object is built
 * once from a server JSON object through parse, or from a Parcel through CREATOR, and is never
 * changed after that. In a Parcel each flag takes one byte (1 for true, 0 for false) and the
 * agreement follows as a string. The read and write orders must stay the same.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * How the bank lets a client register (or recover the login): by which documents, which fields
 * the form shows, the agreement to accept.
 */
public class RegistrationSettings implements Parcelable {
    public static final Creator<RegistrationSettings> CREATOR = new Creator<RegistrationSettings>() {
        @Override
        public RegistrationSettings createFromParcel(Parcel in) {
            return new RegistrationSettings(in);
        }

        @Override
        public RegistrationSettings[] newArray(int size) {
            return new RegistrationSettings[size];
        }
    };

    private final boolean canRegister;
    private final boolean registrationByCard;
    private final boolean registrationByPassport;
    private final boolean registrationByAccNumber;
    private final boolean fastRegistration;
    private final boolean useKeyword;
    private final boolean showPhone;
    private final boolean showEmail;
    private final String agreement;

    /**
     * optBoolean gives false for a missing key, so an option the server does not mention is off;
     * for example, an object with only "canRegister": true leaves every other flag false.
     * optBoolean also accepts the strings "true" and "false".
     */
    protected RegistrationSettings(JSONObject json) {
        canRegister = json.optBoolean("canRegister");
        registrationByCard = json.optBoolean("registrationByCard");
        registrationByPassport = json.optBoolean("registrationByPassport");
        registrationByAccNumber = json.optBoolean("registrationByAccNumber");
        fastRegistration = json.optBoolean("fastRegistration");
        useKeyword = json.optBoolean("useKeyword");
        showPhone = json.optBoolean("showPhone");
        showEmail = json.optBoolean("showEmail");
        agreement = JsonParser.getNullableString(json, "agreement");
    }

    /**
     * Any non-zero byte reads as true. The eight bytes are read in the order canRegister, card,
     * passport, account number, fast, keyword, phone, email, followed by the agreement string, the
     * same as in writeToParcel.
     */
    protected RegistrationSettings(Parcel in) {
        canRegister = in.readByte() != 0;
        registrationByCard = in.readByte() != 0;
        registrationByPassport = in.readByte() != 0;
        registrationByAccNumber = in.readByte() != 0;
        fastRegistration = in.readByte() != 0;
        useKeyword = in.readByte() != 0;
        showPhone = in.readByte() != 0;
        showEmail = in.readByte() != 0;
        agreement = in.readString();
    }

    @Nullable
    public static RegistrationSettings parse(@Nullable JSONObject json) {
        return json == null ? null : new RegistrationSettings(json);
    }

    /**
     * Parcel has no plain boolean writer used here, so each flag is written as a byte: true
     * becomes 1 and false becomes 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canRegister ? 1 : 0));
        dest.writeByte((byte) (registrationByCard ? 1 : 0));
        dest.writeByte((byte) (registrationByPassport ? 1 : 0));
        dest.writeByte((byte) (registrationByAccNumber ? 1 : 0));
        dest.writeByte((byte) (fastRegistration ? 1 : 0));
        dest.writeByte((byte) (useKeyword ? 1 : 0));
        dest.writeByte((byte) (showPhone ? 1 : 0));
        dest.writeByte((byte) (showEmail ? 1 : 0));
        dest.writeString(agreement);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when the server sent "canRegister" as true.
     */
    public boolean canRegister() {
        return canRegister;
    }

    public boolean isRegistrationByCard() {
        return registrationByCard;
    }

    public boolean isRegistrationByPassport() {
        return registrationByPassport;
    }

    public boolean isRegistrationByAccNumber() {
        return registrationByAccNumber;
    }

    /** Registration that logs the client in at once, without a separate login step. */
    public boolean isFastRegistration() {
        return fastRegistration;
    }

    public boolean isUseKeyword() {
        return useKeyword;
    }

    public boolean isShowPhone() {
        return showPhone;
    }

    public boolean isShowEmail() {
        return showEmail;
    }

    /** Text of the agreement to accept; empty or null when there is none. */
    public String getAgreement() {
        return agreement;
    }
}
