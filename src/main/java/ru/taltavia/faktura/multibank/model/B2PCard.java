/*
 * Models a saved card of another bank as a PayProduct, so product lists can show it next to the
 * client's own products. Both the JSON and the Parcel constructors call the PayProduct constructor
 * first and then read the card's own fields. writeToParcel writes in the same order, after
 * super.writeToParcel. The list-sum and next-date hooks of PayProduct return null because the card
 * carries no balance or schedule. Only the currency is reported, and it is the same for every list
 * position.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A card of another bank saved by the client for card-to-card payments. It has no balance; it is
 * shown by its masked number and the logos of its bank and payment system.
 */
public class B2PCard extends PayProduct {
    public static final Creator<B2PCard> CREATOR = new Creator<B2PCard>() {
        @Override
        public B2PCard createFromParcel(Parcel in) {
            return new B2PCard(in);
        }

        @Override
        public B2PCard[] newArray(int size) {
            return new B2PCard[size];
        }
    };

    private String number;
    private String bankIcon;
    private String payLogo;
    private Currency currency;
    private boolean payer;

    protected B2PCard(JSONObject json) {
        super(json);
        number = JsonParser.getNullableString(json, "number");
        bankIcon = JsonParser.getNullableString(json, "bankIcon");
        payLogo = JsonParser.getNullableString(json, "payLogo");
        String code = JsonParser.getNullableString(json, "currency");
        // A card without a "currency" code is taken as roubles. Any code that is present goes
        // through Currency.parse instead.
        currency = code == null ? Currency.RUB : Currency.parse(code);
        // optBoolean gives false when "payer" is absent, so such a card reports isPayer false.
        payer = json.optBoolean("payer");
    }

    protected B2PCard(Parcel in) {
        super(in);
        number = in.readString();
        bankIcon = in.readString();
        payLogo = in.readString();
        currency = in.readParcelable(Currency.class.getClassLoader());
        // The flag must be read last, matching the final byte written by writeToParcel. A byte of
        // 1 means true.
        payer = in.readByte() == 1;
    }

    @Nullable
    public static B2PCard parse(@Nullable JSONObject json) {
        return json == null ? null : new B2PCard(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(number);
        dest.writeString(bankIcon);
        dest.writeString(payLogo);
        dest.writeParcelable(currency, flags);
        dest.writeByte((byte) (payer ? 1 : 0));
    }

    @Override
    public int getProductType() {
        return 5;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_another_bank;
    }

    @Override
    public Double getListSum(int position) {
        return null;
    }

    @Override
    public Currency getCurrency(int position) {
        return currency;
    }

    @Override
    public Double getNextListSum(int position) {
        return null;
    }

    @Override
    public String getNextDate(Context context, Double sum) {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public String getCurrencyCode() {
        // This returns null instead of failing when currency is null.
        return currency == null ? null : currency.getCode();
    }

    /**
     * Masked card number.
     */
    public String getNumber() {
        return number;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getPayLogo() {
        return payLogo;
    }

    /**
     * Whether the card may be paid from (otherwise it only receives money).
     */
    public boolean isPayer() {
        return payer;
    }
}
