/*
 * Holds one cheque read from a JSON object and passes it between Android components as a
 * Parcelable. Objects come either from parse, which maps a null JSON object to null, or from
 * CREATOR, which rebuilds them from a parcel written by writeToParcel. All fields are final and
 * may be null. The sums are boxed Doubles, so a missing number stays distinct from zero.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A purchase cheque sent for cashback: its sum, the part the partner takes into account and the
 * cashback approved, and where its processing stands.
 */
public class AdmitadCheque implements Parcelable {
    public static final Creator<AdmitadCheque> CREATOR = new Creator<AdmitadCheque>() {
        @Override
        public AdmitadCheque createFromParcel(Parcel in) {
            return new AdmitadCheque(in);
        }

        @Override
        public AdmitadCheque[] newArray(int size) {
            return new AdmitadCheque[size];
        }
    };

    private final String date;
    private final Double amount;
    private final Double amountForRepayment;
    private final Double amountRepayment;
    private final State status;

    protected AdmitadCheque(JSONObject json) {
        date = JsonParser.getNullableString(json, "date");
        amount = JsonParser.getNullableDouble(json, "amount");
        amountForRepayment = JsonParser.getNullableDouble(json, "amountForRepayment");
        amountRepayment = JsonParser.getNullableDouble(json, "amountRepayment");
        // optJSONObject yields null when "status" is missing or is not an object, and State.parse
        // then receives null.
        status = State.parse(json.optJSONObject("status"));
    }

    protected AdmitadCheque(Parcel in) {
        date = in.readString();
        // readValue returns null for a null that writeValue stored, so a sum missing in the JSON
        // is still null after a parcel round trip.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        amountForRepayment = (Double) in.readValue(Double.class.getClassLoader());
        amountRepayment = (Double) in.readValue(Double.class.getClassLoader());
        status = in.readParcelable(State.class.getClassLoader());
    }

    @Nullable
    public static AdmitadCheque parse(@Nullable JSONObject json) {
        return json == null ? null : new AdmitadCheque(json);
    }

    public String getDate() {
        return date;
    }

    /**
     * The sum of the cheque.
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * The part of the sum the cashback is counted from.
     */
    public Double getAmountForRepayment() {
        return amountForRepayment;
    }

    /**
     * The cashback approved.
     */
    public Double getAmountRepayment() {
        return amountRepayment;
    }

    /**
     * The current state of the cheque, or null.
     */
    public State getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: date, the three sums, then status.
        // writeParcelable stores a null status as null, and readParcelable returns it as null.
        dest.writeString(date);
        dest.writeValue(amount);
        dest.writeValue(amountForRepayment);
        dest.writeValue(amountRepayment);
        dest.writeParcelable(status, flags);
    }
}
