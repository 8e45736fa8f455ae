/*
 * Reads a credit product and its list of allowed terms from JSON, and passes both between screens
 * as Parcelables. Terms are parsed one by one with Period.parse. Period is a Parcelable of its
 * own, so the product writes the terms as a typed list and reads them back with Period.CREATOR.
 * Both classes keep their Parcel read order equal to their write order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A credit product the client may apply for (also the credit part of a credit card product):
 * the sums and terms it allows and its rate.
 */
public class CreditProduct implements Parcelable {
    public static final Creator<CreditProduct> CREATOR = new Creator<CreditProduct>() {
        @Override
        public CreditProduct createFromParcel(Parcel in) {
            return new CreditProduct(in);
        }

        @Override
        public CreditProduct[] newArray(int size) {
            return new CreditProduct[size];
        }
    };

    private final String id;
    private final String name;
    private final Double minAmount;
    private final Double maxAmount;
    private final Double rate;
    /**
     * Not final only because the Parcel constructor replaces it; JSON without periods leaves it
     * empty rather than null.
     */
    private ArrayList<Period> periods = new ArrayList<>();

    protected CreditProduct(JSONObject json) {
        id = JsonParser.getNullableString(json, "id");
        name = JsonParser.getNullableString(json, "name");
        minAmount = JsonParser.getNullableDouble(json, "minAmount");
        maxAmount = JsonParser.getNullableDouble(json, "maxAmount");
        rate = JsonParser.getNullableDouble(json, "rate");
        JSONArray array = json.optJSONArray("periods");
        // Non-object entries come back from optJSONObject as null, and Period.parse turns null
        // into null, so they are skipped. An array holding one object and the number 5 yields one
        // period.
        for (int i = 0; array != null && i < array.length(); i++) {
            Period period = Period.parse(array.optJSONObject(i));
            if (period != null) {
                periods.add(period);
            }
        }
    }

    /**
     * The order must match writeToParcel: id, name, the three nullable Doubles, then the typed
     * list of periods.
     */
    protected CreditProduct(Parcel in) {
        id = in.readString();
        name = in.readString();
        minAmount = (Double) in.readValue(Double.class.getClassLoader());
        maxAmount = (Double) in.readValue(Double.class.getClassLoader());
        rate = (Double) in.readValue(Double.class.getClassLoader());
        periods = in.createTypedArrayList(Period.CREATOR);
    }

    /**
     * Null JSON gives null; any object, even an empty one, builds a product with null fields and
     * no periods.
     */
    @Nullable
    public static CreditProduct parse(@Nullable JSONObject json) {
        return json == null ? null : new CreditProduct(json);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Lower bound of the sum; null when the JSON lacks minAmount. The upper bound below follows
     * the same rule.
     */
    public Double getMinAmount() {
        return minAmount;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    /**
     * Interest rate, percent a year.
     */
    public Double getRate() {
        return rate;
    }

    /**
     * The terms the product allows; never null.
     */
    public ArrayList<Period> getPeriods() {
        return periods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeValue(minAmount);
        dest.writeValue(maxAmount);
        dest.writeValue(rate);
        dest.writeTypedList(periods);
    }

    /**
     * A term of a credit: a count of units (e.g. 12 MONTH). It goes to json/sendCreditForm as
     * JSON (the field names are the keys).
     */
    public static class Period implements Parcelable {
        public static final Creator<Period> CREATOR = new Creator<Period>() {
            @Override
            public Period createFromParcel(Parcel in) {
                return new Period(in);
            }

            @Override
            public Period[] newArray(int size) {
                return new Period[size];
            }
        };

        /**
         * Count of units; optInt gives 0 when value is missing or not a number.
         */
        private final int value;
        private final String unit;
        private final String name;

        public Period(int value, String unit, String name) {
            this.value = value;
            this.unit = unit;
            this.name = name;
        }

        /**
         * Reads value, unit and name in the order writeToParcel writes them.
         */
        protected Period(Parcel in) {
            value = in.readInt();
            unit = in.readString();
            name = in.readString();
        }

        /**
         * Null JSON gives null. Otherwise every part is optional, so a bare {} becomes a term of 0
         * with no unit or name.
         */
        @Nullable
        public static Period parse(@Nullable JSONObject json) {
            return json == null ? null : new Period(json.optInt("value"),
                    JsonParser.getNullableString(json, "unit"), JsonParser.getNullableString(json, "name"));
        }

        public int getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * The term as the bank names it, e.g. "12 месяцев".
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the bank's name, so a list or spinner that shows items by toString() shows it;
         * null when the JSON had no name.
         */
        @Override
        public String toString() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(value);
            dest.writeString(unit);
            dest.writeString(name);
        }
    }
}
