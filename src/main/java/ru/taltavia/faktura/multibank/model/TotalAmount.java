/*
 * Holds the total for one currency and formats it for display. It parses from JSON, looking the
 * currency up from its code string, and parcels the boxed amount with writeValue so a missing sum
 * stays null.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.util.NumberUtils;

/**
 * The total of the products of one currency.
 */
public class TotalAmount implements Parcelable {
    public static final Creator<TotalAmount> CREATOR = new Creator<TotalAmount>() {
        @Override
        public TotalAmount createFromParcel(Parcel in) {
            return new TotalAmount(in);
        }

        @Override
        public TotalAmount[] newArray(int size) {
            return new TotalAmount[size];
        }
    };

    private final Double amount;
    private final Currency currency;

    protected TotalAmount(JSONObject json) {
        amount = JsonParser.getNullableDouble(json, "amount");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
    }

    protected TotalAmount(Parcel in) {
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
    }

    @Nullable
    public static TotalAmount parse(@Nullable JSONObject json) {
        return json == null ? null : new TotalAmount(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * "12 345,67 ₽": the formatted sum followed by the currency symbol, or by the currency code
     * when withSymbol is false.
     */
    public String formatTotalAmount(boolean withSymbol) {
        // A null amount is formatted as 0, which avoids an unboxing failure.
        String sum = NumberUtils.formatSum(amount == null ? 0d : amount);
        // Without a currency only the number is returned.
        if (currency == null) return sum;
        String suffix = withSymbol ? currency.getCurrencySymbol() : currency.getCode();
        // A null or empty suffix also returns the bare sum, so no trailing space is added;
        // otherwise a single space separates sum and suffix.
        return suffix == null || suffix.isEmpty() ? sum : sum + " " + suffix;
    }
}
