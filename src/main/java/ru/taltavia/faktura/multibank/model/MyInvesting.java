/*
 * Holds the investing tile's data: a product name, balance, profit and profit percent, plus the
 * investor and promoEnabled flags. It comes from JSON via parse, which returns null for a null
 * object, from a Parcel via CREATOR, or from getTestMyInvest. getTestMyInvest builds a fixed
 * non-investor value through the private all-field constructor. All fields are final, so an
 * instance never changes after it is built.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The investing (brokerage) tile of the finances lists: balance and profit of an investor, or the
 * offer to start investing for a client who is not one yet.
 */
public class MyInvesting implements Parcelable {
    public static final Creator<MyInvesting> CREATOR = new Creator<MyInvesting>() {
        @Override
        public MyInvesting createFromParcel(Parcel in) {
            return new MyInvesting(in);
        }

        @Override
        public MyInvesting[] newArray(int size) {
            return new MyInvesting[size];
        }
    };

    private final String productName;
    /**
     * Nullable Double, so a missing figure is distinguishable from zero; getTestMyInvest sets all
     * three figures to 0 rather than null.
     */
    private final Double balance;
    private final Double profit;
    private final Double profitPercent;
    /**
     * Missing or non-boolean values become false through optBoolean; in a Parcel each flag is one
     * byte, read back as true for any non-zero value.
     */
    private final boolean investor;
    private final boolean promoEnabled;

    private MyInvesting(String productName, Double balance, Double profit, Double profitPercent,
                        boolean investor, boolean promoEnabled) {
        this.productName = productName;
        this.balance = balance;
        this.profit = profit;
        this.profitPercent = profitPercent;
        this.investor = investor;
        this.promoEnabled = promoEnabled;
    }

    protected MyInvesting(JSONObject json) {
        productName = JsonParser.getNullableString(json, "productName");
        balance = JsonParser.getNullableDouble(json, "balance");
        profit = JsonParser.getNullableDouble(json, "profit");
        profitPercent = JsonParser.getNullableDouble(json, "profitPercent");
        investor = json.optBoolean("investor");
        promoEnabled = json.optBoolean("promoEnabled");
    }

    /**
     * Reads in writeToParcel's order: the name, then three Double values via readValue so that
     * nulls survive, then the two flag bytes.
     */
    protected MyInvesting(Parcel in) {
        productName = in.readString();
        balance = (Double) in.readValue(Double.class.getClassLoader());
        profit = (Double) in.readValue(Double.class.getClassLoader());
        profitPercent = (Double) in.readValue(Double.class.getClassLoader());
        investor = in.readByte() != 0;
        promoEnabled = in.readByte() != 0;
    }

    @Nullable
    public static MyInvesting parse(@Nullable JSONObject json) {
        return json == null ? null : new MyInvesting(json);
    }

    /**
     * The value shown before the investing data has come: a client who is not an investor yet,
     * so the lists offer to start investing.
     */
    @NonNull
    public static MyInvesting getTestMyInvest() {
        // Returns a new object on each call, with productName null, all three figures 0 and both
        // flags false, so callers never receive null from it.
        return new MyInvesting(null, 0d, 0d, 0d, false, false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeValue(balance);
        dest.writeValue(profit);
        dest.writeValue(profitPercent);
        dest.writeByte((byte) (investor ? 1 : 0));
        dest.writeByte((byte) (promoEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductName() {
        return productName;
    }

    public Double getBalance() {
        return balance;
    }

    public Double getProfit() {
        return profit;
    }

    public Double getProfitPercent() {
        return profitPercent;
    }

    public boolean isInvestor() {
        return investor;
    }

    /** Named get..., not is..., as the Kotlin callers read it as promoEnabled. */
    public boolean getPromoEnabled() {
        return promoEnabled;
    }
}
