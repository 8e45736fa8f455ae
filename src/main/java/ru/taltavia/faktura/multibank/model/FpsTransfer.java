/*
 * Holds the details of a faster-payments transfer that is waiting for the client's confirmation,
 * and moves them between screens as a parcel. All fields are final and set once, either from the
 * JSON answer or from a parcel that writeToParcel wrote in the same order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A transfer through the faster payments system the bank asks to confirm (json/fpsTransfer,
 * error 6): who and where the money goes, the sum and the commission.
 */
public class FpsTransfer implements Parcelable {
    public static final Creator<FpsTransfer> CREATOR = new Creator<FpsTransfer>() {
        @Override
        public FpsTransfer createFromParcel(Parcel in) {
            return new FpsTransfer(in);
        }

        @Override
        public FpsTransfer[] newArray(int size) {
            return new FpsTransfer[size];
        }
    };

    private final String pam;
    private final String payeePhone;
    private final String payeeBank;
    /**
     * Both sums are boxed, so a missing key stays null and callers can tell an absent commission
     * from 0.
     */
    private final Double amount;
    private final Double commission;
    private final Currency currency;
    private final String message;

    protected FpsTransfer(JSONObject json) {
        pam = JsonParser.getNullableString(json, "pam");
        payeePhone = JsonParser.getNullableString(json, "payeePhone");
        payeeBank = JsonParser.getNullableString(json, "payeeBank");
        amount = JsonParser.getNullableDouble(json, "amount");
        commission = JsonParser.getNullableDouble(json, "commission");
        // The currency arrives as a code string and is turned into a Currency object, which then
        // crosses the parcel as a nested parcelable.
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        message = JsonParser.getNullableString(json, "message");
    }

    protected FpsTransfer(Parcel in) {
        pam = in.readString();
        payeePhone = in.readString();
        payeeBank = in.readString();
        // readValue restores a null amount written by writeValue; readDouble would not allow null.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        commission = (Double) in.readValue(Double.class.getClassLoader());
        // Pairs with writeParcelable(currency) and yields null if a null currency was written.
        currency = in.readParcelable(Currency.class.getClassLoader());
        message = in.readString();
    }

    @Nullable
    public static FpsTransfer parse(@Nullable JSONObject json) {
        return json == null ? null : new FpsTransfer(json);
    }

    /**
     * The payee's masked name.
     */
    public String getPam() {
        return pam;
    }

    public String getPayeePhone() {
        return payeePhone;
    }

    public String getPayeeBank() {
        return payeeBank;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getCommission() {
        return commission;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * The bank's text to the client, or null.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor; reordering either side
        // corrupts every field read after the change.
        dest.writeString(pam);
        dest.writeString(payeePhone);
        dest.writeString(payeeBank);
        dest.writeValue(amount);
        dest.writeValue(commission);
        dest.writeParcelable(currency, flags);
        dest.writeString(message);
    }
}
