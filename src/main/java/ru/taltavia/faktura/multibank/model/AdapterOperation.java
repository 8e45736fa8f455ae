/*
 * Holds one cashback-eligible operation read from JSON or a parcel: its amount and currency, the
 * money returned and the bonuses that return costs. Optional numbers are boxed, so missing values
 * stay null both after JSON parsing and through the parcel. The loyalty id links the operation to
 * a programme, which getLoyaltySettings resolves through the bank's settings for a given bank id.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;

/**
 * An operation of a card's list that may be compensated by bonuses: the money returned and the
 * bonuses spent on it, in the card's loyalty programme.
 */
public class AdapterOperation implements Parcelable {
    public static final Creator<AdapterOperation> CREATOR = new Creator<AdapterOperation>() {
        @Override
        public AdapterOperation createFromParcel(Parcel in) {
            return new AdapterOperation(in);
        }

        @Override
        public AdapterOperation[] newArray(int size) {
            return new AdapterOperation[size];
        }
    };

    /**
     * optLong gives 0 when "pfmOperationId" is missing, so 0 cannot be told apart from an absent
     * id.
     */
    private final long pfmOperationId;
    private final String date;
    private final String description;
    private final Double amount;
    private final Currency currency;
    private final Double cashbackAmount;
    private final Double bonusCashbackAmount;
    /**
     * Boxed so that an operation without a programme keeps null, which lets getLoyaltySettings
     * return early.
     */
    private final Long loyaltyId;

    protected AdapterOperation(JSONObject json) {
        pfmOperationId = json.optLong("pfmOperationId");
        date = JsonParser.getNullableString(json, "date");
        description = JsonParser.getNullableString(json, "description");
        amount = JsonParser.getNullableDouble(json, "amount");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        cashbackAmount = JsonParser.getNullableDouble(json, "cashbackAmount");
        bonusCashbackAmount = JsonParser.getNullableDouble(json, "bonusCashbackAmount");
        loyaltyId = JsonParser.getNullableLong(json, "loyaltyId");
    }

    protected AdapterOperation(Parcel in) {
        pfmOperationId = in.readLong();
        date = in.readString();
        description = in.readString();
        // Each cast pairs with a writeValue in writeToParcel, and every value reads back as the
        // same type or null. The order must stay amount, currency, cashbackAmount,
        // bonusCashbackAmount, loyaltyId.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        cashbackAmount = (Double) in.readValue(Double.class.getClassLoader());
        bonusCashbackAmount = (Double) in.readValue(Double.class.getClassLoader());
        loyaltyId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Nullable
    public static AdapterOperation parse(@Nullable JSONObject json) {
        return json == null ? null : new AdapterOperation(json);
    }

    public long getPfmOperationId() {
        return pfmOperationId;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public Double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * The money returned for the operation, in the account's currency.
     */
    public Double getCashbackAmount() {
        return cashbackAmount;
    }

    /**
     * The bonuses the compensation costs.
     */
    public Double getBonusCashbackAmount() {
        return bonusCashbackAmount;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    /**
     * The loyalty programme of the operation in the given bank, or null.
     */
    @Nullable
    public LoyaltySettings getLoyaltySettings(long bankId) {
        // Without a programme id, no lookup is done at all.
        if (loyaltyId == null) {
            return null;
        }
        // The bank is looked up anew on each call. A missing bank info, missing settings or
        // unknown programme all give null.
        BankInfo bankInfo = BanksHelper.getBankInfo(bankId);
        BankSettings settings = bankInfo == null ? null : bankInfo.getSettings();
        return settings == null ? null : settings.getLoyaltySettingsById(loyaltyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order of the Parcel constructor.
        dest.writeLong(pfmOperationId);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
        dest.writeValue(cashbackAmount);
        dest.writeValue(bonusCashbackAmount);
        dest.writeValue(loyaltyId);
    }
}
