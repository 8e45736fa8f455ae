package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A charge (tax, fine) to pay by a subscription: the payee, the date it was issued (epoch
 * millis), the sum and the commission.
 */
public class Charge implements Parcelable {
    public static final Creator<Charge> CREATOR = new Creator<Charge>() {
        @Override
        public Charge createFromParcel(Parcel in) {
            return new Charge(in);
        }

        @Override
        public Charge[] newArray(int size) {
            return new Charge[size];
        }
    };

    private final String name;
    private final long date;
    private final Double amount;
    private final Double commission;

    protected Charge(JSONObject json) {
        name = JsonParser.getNullableString(json, "name");
        date = json.optLong("date");
        amount = JsonParser.getNullableDouble(json, "amount");
        commission = JsonParser.getNullableDouble(json, "commission");
    }

    protected Charge(Parcel in) {
        name = in.readString();
        date = in.readLong();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        commission = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Nullable
    public static Charge parse(@Nullable JSONObject json) {
        return json == null ? null : new Charge(json);
    }

    /**
     * The payee.
     */
    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getCommission() {
        return commission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(date);
        dest.writeValue(amount);
        dest.writeValue(commission);
    }
}
