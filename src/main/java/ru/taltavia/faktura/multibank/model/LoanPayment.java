/*
 * Carries one loan payment from the server: a date and a grace period kept as text, and six
 * nullable money figures. It is built from JSON by parse or restored from a Parcel by CREATOR.
 * parse gives null for a null object; otherwise every key is read on its own, so any subset of
 * parts may be missing without affecting the others. amount is read as its own key and is not
 * summed from the parts here.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A loan payment (the next one): its date, total and parts. Parts the bank does not report are
 * null.
 */
public class LoanPayment implements Parcelable {
    public static final Creator<LoanPayment> CREATOR = new Creator<LoanPayment>() {
        @Override
        public LoanPayment createFromParcel(Parcel in) {
            return new LoanPayment(in);
        }

        @Override
        public LoanPayment[] newArray(int size) {
            return new LoanPayment[size];
        }
    };

    private String date;
    /**
     * The total of the payment as sent. The parts below are separate keys, so a null part does not
     * make amount null, and amount is not recomputed from them.
     */
    private Double amount;
    private Double principalAmount;
    private Double interestAmount;
    private Double penaltyAmount;
    private Double overduePenaltyAmount;
    private Double otherChargesAmount;
    /**
     * Text, not a parsed date, so no date format is assumed here; formatting is left to the
     * caller.
     */
    private String gracePeriod;

    protected LoanPayment(JSONObject json) {
        date = JsonParser.getNullableString(json, "date");
        amount = JsonParser.getNullableDouble(json, "amount");
        principalAmount = JsonParser.getNullableDouble(json, "principalAmount");
        interestAmount = JsonParser.getNullableDouble(json, "interestAmount");
        penaltyAmount = JsonParser.getNullableDouble(json, "penaltyAmount");
        overduePenaltyAmount = JsonParser.getNullableDouble(json, "overduePenaltyAmount");
        otherChargesAmount = JsonParser.getNullableDouble(json, "otherChargesAmount");
        gracePeriod = JsonParser.getNullableString(json, "gracePeriod");
    }

    /**
     * The two strings sit at the ends of the Parcel record, around the six Double values.
     * readString and writeString keep a null string null, and readValue keeps a null Double null,
     * so only the order has to match writeToParcel.
     */
    protected LoanPayment(Parcel in) {
        date = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        principalAmount = (Double) in.readValue(Double.class.getClassLoader());
        interestAmount = (Double) in.readValue(Double.class.getClassLoader());
        penaltyAmount = (Double) in.readValue(Double.class.getClassLoader());
        overduePenaltyAmount = (Double) in.readValue(Double.class.getClassLoader());
        otherChargesAmount = (Double) in.readValue(Double.class.getClassLoader());
        gracePeriod = in.readString();
    }

    @Nullable
    public static LoanPayment parse(@Nullable JSONObject json) {
        return json == null ? null : new LoanPayment(json);
    }

    public String getDate() {
        return date;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getPrincipalAmount() {
        return principalAmount;
    }

    public Double getInterestAmount() {
        return interestAmount;
    }

    public Double getPenaltyAmount() {
        return penaltyAmount;
    }

    public Double getOverduePenaltyAmount() {
        return overduePenaltyAmount;
    }

    public Double getOtherChargesAmount() {
        return otherChargesAmount;
    }

    /**
     * End of the grace period of a credit card, as text.
     */
    public String getGracePeriod() {
        return gracePeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeValue(amount);
        dest.writeValue(principalAmount);
        dest.writeValue(interestAmount);
        dest.writeValue(penaltyAmount);
        dest.writeValue(overduePenaltyAmount);
        dest.writeValue(otherChargesAmount);
        dest.writeString(gracePeriod);
    }
}
