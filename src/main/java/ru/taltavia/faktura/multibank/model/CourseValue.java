/*
 * Holds one row of a bank's rate table, three optional numbers read from JSON, and passes it
 * between screens as a Parcelable. Outside its package and subclasses it is built only through
 * parse(), which returns null for a null object.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The bank's buy and sale rate of a currency for sums from the given amount on. A rate the bank
 * does not quote is null.
 */
public class CourseValue implements Parcelable {
    public static final Creator<CourseValue> CREATOR = new Creator<CourseValue>() {
        @Override
        public CourseValue createFromParcel(Parcel in) {
            return new CourseValue(in);
        }

        @Override
        public CourseValue[] newArray(int size) {
            return new CourseValue[size];
        }
    };

    private final Double amount;
    private final Double buy;
    private final Double sale;

    /**
     * The keys are read independently, so a row may carry a buy rate with no sale rate or the
     * other way round.
     */
    protected CourseValue(JSONObject json) {
        amount = JsonParser.getNullableDouble(json, "amount");
        buy = JsonParser.getNullableDouble(json, "buy");
        sale = JsonParser.getNullableDouble(json, "sale");
    }

    /**
     * readValue keeps a null Double as null across the Parcel; the order amount, buy, sale must
     * match writeToParcel.
     */
    protected CourseValue(Parcel in) {
        amount = (Double) in.readValue(Double.class.getClassLoader());
        buy = (Double) in.readValue(Double.class.getClassLoader());
        sale = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Nullable
    public static CourseValue parse(@Nullable JSONObject json) {
        return json == null ? null : new CourseValue(json);
    }

    /**
     * The sum the rates apply from; null for any sum.
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * The rate the bank buys the currency at.
     */
    public Double getBuy() {
        return buy;
    }

    /**
     * The rate the bank sells the currency at.
     */
    public Double getSale() {
        return sale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three values in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(buy);
        dest.writeValue(sale);
    }
}
