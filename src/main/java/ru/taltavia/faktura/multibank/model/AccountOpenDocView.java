/*
 * Extends the shared document view with an amount and a currency, read from JSON or a parcel after
 * the base fields. writeToParcel writes them after super.writeToParcel, and the Parcel constructor
 * reads them after super(in), so both sides keep the same order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application to open an account: the sum to put on it.
 */
public class AccountOpenDocView extends AbstractDocView {
    public static final Creator<AccountOpenDocView> CREATOR = new Creator<AccountOpenDocView>() {
        @Override
        public AccountOpenDocView createFromParcel(Parcel in) {
            return new AccountOpenDocView(in);
        }

        @Override
        public AccountOpenDocView[] newArray(int size) {
            return new AccountOpenDocView[size];
        }
    };

    /**
     * Boxed so that a missing "amount" stays null instead of becoming zero.
     */
    private final Double amount;
    private final Currency currency;

    protected AccountOpenDocView(JSONObject json) {
        super(json);
        amount = JsonParser.getNullableDouble(json, "amount");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
    }

    protected AccountOpenDocView(Parcel in) {
        super(in);
        // readValue pairs with writeValue in writeToParcel and keeps a null amount null across the
        // parcel.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
    }

    @Nullable
    public static AccountOpenDocView parse(@Nullable JSONObject json) {
        return json == null ? null : new AccountOpenDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading
        // amount and currency.
        super.writeToParcel(dest, flags);
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
    }

    public Double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }
}
