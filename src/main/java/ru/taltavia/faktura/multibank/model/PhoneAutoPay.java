/*
 * Holds one phone autopayment, read from a JSON object or restored from a Parcel. parse returns
 * null for a null object; otherwise the JSON constructor reads every field once. All fields are
 * final, so an instance never changes after construction. The Parcel constructor must read the
 * fields in exactly the order writeToParcel writes them: id, name, phone, amount, threshold, from.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * An autopayment of a mobile phone: when the phone balance falls below the threshold, the amount
 * is paid from the account or card.
 */
public class PhoneAutoPay implements Parcelable {
    public static final Creator<PhoneAutoPay> CREATOR = new Creator<PhoneAutoPay>() {
        @Override
        public PhoneAutoPay createFromParcel(Parcel in) {
            return new PhoneAutoPay(in);
        }

        @Override
        public PhoneAutoPay[] newArray(int size) {
            return new PhoneAutoPay[size];
        }
    };

    private final long id;
    private final String name;
    private final String phone;
    private final Double amount;
    private final Double threshold;
    private final String from;

    protected PhoneAutoPay(JSONObject json) {
        // optLong gives 0 when "id" is missing or is not a number.
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        phone = JsonParser.getNullableString(json, "phone");
        amount = JsonParser.getNullableDouble(json, "amount");
        threshold = JsonParser.getNullableDouble(json, "threshold");
        from = JsonParser.getNullableString(json, "from");
    }

    protected PhoneAutoPay(Parcel in) {
        // Any change to the write order must be repeated here; otherwise every later field is read
        // from the wrong bytes.
        id = in.readLong();
        name = in.readString();
        phone = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        threshold = (Double) in.readValue(Double.class.getClassLoader());
        from = in.readString();
    }

    @Nullable
    public static PhoneAutoPay parse(@Nullable JSONObject json) {
        return json == null ? null : new PhoneAutoPay(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(phone);
        // The Doubles go through writeValue and readValue because these can carry a null, which
        // writeDouble cannot. A null amount or threshold therefore comes back as null after the
        // Parcel.
        dest.writeValue(amount);
        dest.writeValue(threshold);
        dest.writeString(from);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Double getAmount() {
        return amount;
    }

    /** The phone balance below which the amount is paid. */
    public Double getThreshold() {
        return threshold;
    }

    /** Product id of the account or card paid from. */
    public String getFrom() {
        return from;
    }
}
