/*
 * Holds the client's choices in the deposit filter. It is built empty and filled by chained
 * setters, each returning this. The setters turn "no choice" into null: empty texts, unchecked
 * options and a capitalization with neither box ticked all become null. Because of that, isEmpty,
 * equals and hashCode treat a blank choice the same as one never made. Currency is kept as its
 * code and parsed again on each get, and the Parcel carries the capitalization enum by its name.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import ru.taltavia.faktura.multibank.model.DepositProductsFilter.Capitalization;

/**
 * What the client chose in the deposit filter. It goes to json/depositProducts as JSON (the field
 * names are the keys); an option not chosen is null and left out.
 */
public class DepositProductsHelperFilter implements Parcelable {
    public static final Creator<DepositProductsHelperFilter> CREATOR = new Creator<DepositProductsHelperFilter>() {
        @Override
        public DepositProductsHelperFilter createFromParcel(Parcel in) {
            return new DepositProductsHelperFilter(in);
        }

        @Override
        public DepositProductsHelperFilter[] newArray(int size) {
            return new DepositProductsHelperFilter[size];
        }
    };

    /**
     * Only the currency's code is stored; getCurrency turns it back into a Currency.
     */
    private String currency;
    private Double amount;
    private String period;
    private Capitalization capitalization;
    private Boolean reinforcement;
    private Boolean withdraw;
    private Boolean prolongation;
    private String capitalizationPeriods;
    private String filialId;

    public DepositProductsHelperFilter() {
    }

    protected DepositProductsHelperFilter(Parcel in) {
        currency = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        period = in.readString();
        String name = in.readString();
        // valueOf reads back the name written in writeToParcel; a name that matches no constant
        // throws IllegalArgumentException.
        capitalization = name == null ? null : Capitalization.valueOf(name);
        reinforcement = (Boolean) in.readValue(Boolean.class.getClassLoader());
        withdraw = (Boolean) in.readValue(Boolean.class.getClassLoader());
        prolongation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        capitalizationPeriods = in.readString();
        filialId = in.readString();
    }

    private static String emptyToNull(String value) {
        // TextUtils.isEmpty covers both null and "", so the "any" row's empty id clears the
        // choice.
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static Boolean trueOrNull(boolean value) {
        // An unchecked option becomes null rather than false, so it is left out instead of being
        // asked for as false.
        return value ? Boolean.TRUE : null;
    }

    public DepositProductsHelperFilter setCurrency(@Nullable Currency currency) {
        this.currency = currency == null ? null : currency.getCode();
        return this;
    }

    public DepositProductsHelperFilter setAmount(@Nullable Double amount) {
        this.amount = amount;
        return this;
    }

    public DepositProductsHelperFilter setPeriod(@Nullable String period) {
        this.period = emptyToNull(period);
        return this;
    }

    /**
     * Interest added to the deposit, paid to another account, either (both), or no choice.
     */
    public DepositProductsHelperFilter setCapitalization(boolean onDeposit, boolean onAccount) {
        // Traces: both true gives ANY, only onDeposit gives DEPOSIT, only onAccount gives
        // OTHER_ACCOUNT, and neither gives null, meaning no choice.
        capitalization = onDeposit && onAccount ? Capitalization.ANY
                : onDeposit ? Capitalization.DEPOSIT
                : onAccount ? Capitalization.OTHER_ACCOUNT : null;
        return this;
    }

    public DepositProductsHelperFilter setReinforcement(boolean reinforcement) {
        this.reinforcement = trueOrNull(reinforcement);
        return this;
    }

    public DepositProductsHelperFilter setWithdraw(boolean withdraw) {
        this.withdraw = trueOrNull(withdraw);
        return this;
    }

    public DepositProductsHelperFilter setProlongation(boolean prolongation) {
        this.prolongation = trueOrNull(prolongation);
        return this;
    }

    public DepositProductsHelperFilter setCapitalizationPeriods(@Nullable String capitalizationPeriods) {
        this.capitalizationPeriods = emptyToNull(capitalizationPeriods);
        return this;
    }

    public DepositProductsHelperFilter setFilialId(@Nullable String filialId) {
        this.filialId = emptyToNull(filialId);
        return this;
    }

    @Nullable
    public Currency getCurrency() {
        // Parses the stored code on every call, so each call returns the result of a new
        // Currency.parse.
        return Currency.parse(currency);
    }

    public Double getAmount() {
        return amount;
    }

    public String getPeriod() {
        return period;
    }

    @Nullable
    public Capitalization getCapitalization() {
        return capitalization;
    }

    /**
     * Non-null (true) when deposits with reinforcement are asked.
     */
    public Boolean getReinforcement() {
        return reinforcement;
    }

    public Boolean getWithdraw() {
        return withdraw;
    }

    public Boolean getProlongation() {
        return prolongation;
    }

    public String getCapitalizationPeriods() {
        return capitalizationPeriods;
    }

    public String getFilialId() {
        return filialId;
    }

    /**
     * Nothing restricts the list.
     */
    public boolean isEmpty() {
        // True right after the no-arg constructor. Since the setters normalise, setting period to
        // "" and every option to false still leaves the filter empty.
        return currency == null && amount == null && period == null && capitalization == null
                && reinforcement == null && withdraw == null && prolongation == null
                && capitalizationPeriods == null && filialId == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DepositProductsHelperFilter)) return false;
        DepositProductsHelperFilter other = (DepositProductsHelperFilter) o;
        // The enum is compared with ==; the other fields go through ObjectsCompat.equals so that
        // nulls compare equal.
        return ObjectsCompat.equals(currency, other.currency) && ObjectsCompat.equals(amount, other.amount)
                && ObjectsCompat.equals(period, other.period) && capitalization == other.capitalization
                && ObjectsCompat.equals(reinforcement, other.reinforcement)
                && ObjectsCompat.equals(withdraw, other.withdraw)
                && ObjectsCompat.equals(prolongation, other.prolongation)
                && ObjectsCompat.equals(capitalizationPeriods, other.capitalizationPeriods)
                && ObjectsCompat.equals(filialId, other.filialId);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, which keeps the two consistent.
        return ObjectsCompat.hash(currency, amount, period, capitalization, reinforcement, withdraw,
                prolongation, capitalizationPeriods, filialId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; the Boolean and Double fields use
        // writeValue so that their nulls survive.
        dest.writeString(currency);
        dest.writeValue(amount);
        dest.writeString(period);
        // The enum is written by name, or as a null string when there is no choice.
        dest.writeString(capitalization == null ? null : capitalization.name());
        dest.writeValue(reinforcement);
        dest.writeValue(withdraw);
        dest.writeValue(prolongation);
        dest.writeString(capitalizationPeriods);
        dest.writeString(filialId);
    }
}
