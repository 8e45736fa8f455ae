/*
 * Carries the two bonus sums of a loyalty programme from a JSON object into the app and between
 * components as a Parcelable. Both fields are final boxed Doubles. parse returns null for a null
 * object. Otherwise each sum is whatever JsonParser.getNullableDouble reads for its key.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Bonuses of a loyalty programme: accrued and available to spend. A sum the bank does not report
 * is null.
 */
public class BonusTotal implements Parcelable {
    public static final Creator<BonusTotal> CREATOR = new Creator<BonusTotal>() {
        @Override
        public BonusTotal createFromParcel(Parcel in) {
            return new BonusTotal(in);
        }

        @Override
        public BonusTotal[] newArray(int size) {
            return new BonusTotal[size];
        }
    };

    private final Double amount;
    private final Double availableAmount;

    protected BonusTotal(JSONObject json) {
        amount = JsonParser.getNullableDouble(json, "amount");
        availableAmount = JsonParser.getNullableDouble(json, "availableAmount");
    }

    protected BonusTotal(Parcel in) {
        // readValue mirrors writeValue, so a null sum comes back as null rather than 0. The two
        // values must be read in the order they were written: amount, then availableAmount.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        availableAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Nullable
    public static BonusTotal parse(@Nullable JSONObject json) {
        return json == null ? null : new BonusTotal(json);
    }

    public Double getAmount() {
        return amount;
    }

    public Double getAvailableAmount() {
        return availableAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(availableAmount);
    }
}
