/*
 * Builds a deposit contract's terms from a bank JSON object through parse, or rebuilds them from a
 * Parcel, and only reads them afterwards because there are no setters. Both constructors fill the
 * same twelve fields. writeToParcel must write them in exactly the order the Parcel constructor
 * reads them. Nullable numbers travel through writeValue and readValue so that a missing value
 * stays null after the round trip, while the flag travels as one byte.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Terms of a deposit contract: its kind, period, replenishment window, interest dates and
 * prolongations. Dates are texts as the bank sends them.
 */
public class DepositContractTerms implements Parcelable {
    /**
     * Android calls this to rebuild an instance; it hands the Parcel to the protected constructor,
     * which reads it in writeToParcel's order.
     */
    public static final Creator<DepositContractTerms> CREATOR = new Creator<DepositContractTerms>() {
        @Override
        public DepositContractTerms createFromParcel(Parcel in) {
            return new DepositContractTerms(in);
        }

        @Override
        public DepositContractTerms[] newArray(int size) {
            return new DepositContractTerms[size];
        }
    };

    private String typeCode;
    private Integer contractPeriod;
    private String expiryDate;
    private boolean creditEnabled;
    private String creditEnablePeriodStart;
    private String creditEnablePeriodEnd;
    private String capitalizationPeriod;
    private String nextInterestPayDate;
    private String lastInterestPayDate;
    private Integer prolongations;
    private String lastProlongationDate;
    private String conversionMode;

    /**
     * JsonParser's nullable getters leave a field null when its key is absent, rather than filling
     * in 0 or an empty text.
     */
    protected DepositContractTerms(JSONObject json) {
        typeCode = JsonParser.getNullableString(json, "typeCode");
        contractPeriod = JsonParser.getNullableInteger(json, "contractPeriod");
        expiryDate = JsonParser.getNullableString(json, "expiryDate");
        // optBoolean gives false for a missing or non-boolean value, so "absent" and "false"
        // cannot be told apart here.
        creditEnabled = json.optBoolean("creditEnabled");
        creditEnablePeriodStart = JsonParser.getNullableString(json, "creditEnablePeriodStart");
        creditEnablePeriodEnd = JsonParser.getNullableString(json, "creditEnablePeriodEnd");
        capitalizationPeriod = JsonParser.getNullableString(json, "capitalizationPeriod");
        nextInterestPayDate = JsonParser.getNullableString(json, "nextInterestPayDate");
        lastInterestPayDate = JsonParser.getNullableString(json, "lastInterestPayDate");
        prolongations = JsonParser.getNullableInteger(json, "prolongations");
        lastProlongationDate = JsonParser.getNullableString(json, "lastProlongationDate");
        conversionMode = JsonParser.getNullableString(json, "conversionMode");
    }

    /**
     * Every read must mirror writeToParcel field for field. A new field has to go in at the same
     * position in both places, or every later field shifts.
     */
    protected DepositContractTerms(Parcel in) {
        typeCode = in.readString();
        // readValue with Integer's class loader gives back null when writeValue wrote null, which
        // keeps "no end" intact.
        contractPeriod = (Integer) in.readValue(Integer.class.getClassLoader());
        expiryDate = in.readString();
        // Only the byte 1 reads as true; writeToParcel writes 1 or 0.
        creditEnabled = in.readByte() == 1;
        creditEnablePeriodStart = in.readString();
        creditEnablePeriodEnd = in.readString();
        capitalizationPeriod = in.readString();
        nextInterestPayDate = in.readString();
        lastInterestPayDate = in.readString();
        prolongations = (Integer) in.readValue(Integer.class.getClassLoader());
        lastProlongationDate = in.readString();
        conversionMode = in.readString();
    }

    @Nullable
    public static DepositContractTerms parse(@Nullable JSONObject json) {
        // Null JSON gives null rather than an empty object, so callers must check the result.
        return json == null ? null : new DepositContractTerms(json);
    }

    /**
     * The kind of the contract as the bank names it.
     */
    public String getTypeCodeString(Context context) {
        // The context is not used; the bank's code is returned unchanged.
        return typeCode;
    }

    /**
     * Length in days; null for a deposit without an end.
     */
    public Integer getContractPeriod() {
        return contractPeriod;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean isCreditEnabled() {
        return creditEnabled;
    }

    public String getCreditEnablePeriodStart() {
        return creditEnablePeriodStart;
    }

    public String getCreditEnablePeriodEnd() {
        return creditEnablePeriodEnd;
    }

    public String getCapitalizationPeriod() {
        return capitalizationPeriod;
    }

    public String getNextInterestPayDate() {
        return nextInterestPayDate;
    }

    public String getLastInterestPayDate() {
        return lastInterestPayDate;
    }

    /**
     * Number of prolongations: 0 means none, null an unlimited number.
     */
    public Integer getProlongations() {
        return prolongations;
    }

    public String getLastProlongationDate() {
        return lastProlongationDate;
    }

    public String getConversionMode() {
        return conversionMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeCode);
        // writeValue is used rather than writeInt so that a null period survives.
        dest.writeValue(contractPeriod);
        dest.writeString(expiryDate);
        dest.writeByte((byte) (creditEnabled ? 1 : 0));
        dest.writeString(creditEnablePeriodStart);
        dest.writeString(creditEnablePeriodEnd);
        dest.writeString(capitalizationPeriod);
        dest.writeString(nextInterestPayDate);
        dest.writeString(lastInterestPayDate);
        // As with contractPeriod, a null here (unlimited prolongations) is written as a null
        // value, not as 0.
        dest.writeValue(prolongations);
        dest.writeString(lastProlongationDate);
        dest.writeString(conversionMode);
    }
}
