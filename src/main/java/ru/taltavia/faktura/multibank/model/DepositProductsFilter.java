/*
 * Holds what the deposit filter screen may offer, parsed from depositProductsFilter JSON: six
 * option flags, currencies, terms, branches and capitalization periods. It also carries the
 * client's current DepositProductsHelperFilter, which the JSON never sets and which comes only
 * from the setter or a Parcel. Period turns the terms into combobox rows, and
 * getCapitalizationPeriods adds an "any" row. Those rows' ids are what the helper filter's setters
 * receive, and its empty-to-null rule turns the "any" row's empty id into no choice.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * What the deposit filter offers (json/depositProductsFilter): currencies, terms, branches,
 * capitalization periods and the options the bank's deposits differ in, plus the client's current
 * choice (the helper filter).
 */
public class DepositProductsFilter implements Parcelable {
    public static final Creator<DepositProductsFilter> CREATOR = new Creator<DepositProductsFilter>() {
        @Override
        public DepositProductsFilter createFromParcel(Parcel in) {
            return new DepositProductsFilter(in);
        }

        @Override
        public DepositProductsFilter[] newArray(int size) {
            return new DepositProductsFilter[size];
        }
    };

    /**
     * Where the interest goes: added to the deposit, paid to another account, or either.
     */
    public enum Capitalization {
        ANY,
        DEPOSIT,
        OTHER_ACCOUNT
    }

    /**
     * Each flag tells whether the screen may offer that option; a missing key reads as false
     * through optBoolean.
     */
    private final boolean exactPeriod;
    private final boolean capitalizationOnDeposit;
    private final boolean capitalizationOnAccount;
    private final boolean reinforcement;
    private final boolean withdraw;
    private final boolean prolongation;
    private ArrayList<Currency> currencies = new ArrayList<>();
    private ArrayList<Period> periods = new ArrayList<>();
    private ArrayList<SelectItem> filialBank;
    private ArrayList<SelectItem> capitalizationPeriods;
    /**
     * Not part of the JSON: it is set only through setDepositProductsHelperFilter and carried
     * along in a Parcel.
     */
    private DepositProductsHelperFilter currentHelperFilter;

    protected DepositProductsFilter(JSONObject json) {
        exactPeriod = json.optBoolean("exactPeriod");
        capitalizationOnDeposit = json.optBoolean("capitalizationOnDeposit");
        capitalizationOnAccount = json.optBoolean("capitalizationOnAccount");
        reinforcement = json.optBoolean("reinforcement");
        withdraw = json.optBoolean("withdraw");
        prolongation = json.optBoolean("prolongation");
        JSONArray array = json.optJSONArray("currencies");
        // Same rule as in DepositProduct: entries Currency.parse rejects are dropped, and a
        // missing array leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            Currency currency = Currency.parse(array.optString(i, null));
            if (currency != null) {
                currencies.add(currency);
            }
        }
        array = json.optJSONArray("periods");
        // Entries that are not JSON objects are skipped, so periods never holds null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                periods.add(new Period(item));
            }
        }
        filialBank = SelectItem.parseList(json.optJSONArray("filialBank"));
        capitalizationPeriods = SelectItem.parseList(json.optJSONArray("capitalizationPeriods"));
    }

    protected DepositProductsFilter(Parcel in) {
        exactPeriod = in.readByte() == 1;
        capitalizationOnDeposit = in.readByte() == 1;
        capitalizationOnAccount = in.readByte() == 1;
        reinforcement = in.readByte() == 1;
        withdraw = in.readByte() == 1;
        prolongation = in.readByte() == 1;
        currencies = in.createTypedArrayList(Currency.CREATOR);
        periods = in.createTypedArrayList(Period.CREATOR);
        filialBank = in.createTypedArrayList(SelectItem.CREATOR);
        capitalizationPeriods = in.createTypedArrayList(SelectItem.CREATOR);
        // readParcelable gives null when writeParcelable wrote a null helper filter.
        currentHelperFilter = in.readParcelable(DepositProductsHelperFilter.class.getClassLoader());
    }

    @Nullable
    public static DepositProductsFilter parse(@Nullable JSONObject json) {
        return json == null ? null : new DepositProductsFilter(json);
    }

    /**
     * Terms are exact (otherwise a term means "up to").
     */
    public boolean isExactPeriod() {
        return exactPeriod;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public List<Period> getPeriods() {
        return periods;
    }

    /**
     * The branches to choose from, or null.
     */
    @Nullable
    public List<SelectItem> getFilialBank() {
        return filialBank;
    }

    /**
     * The capitalization periods, with a leading row "any" (empty id) of the given label when it
     * is not null; null when the bank sends none.
     */
    @Nullable
    public List<SelectItem> getCapitalizationPeriods(@Nullable String anyLabel) {
        // Both null and an empty list give null, so the caller has one case to treat as "no
        // periods".
        if (capitalizationPeriods == null || capitalizationPeriods.isEmpty()) {
            return null;
        }
        if (anyLabel == null) {
            // Without a label, the held list itself is returned, not a copy.
            return capitalizationPeriods;
        }
        // A new list is built so the held list keeps no "any" row. For example, two periods with
        // the label "Any" give three rows, the first with id "".
        List<SelectItem> result = new ArrayList<>(capitalizationPeriods.size() + 1);
        result.add(new SelectItem("", anyLabel));
        result.addAll(capitalizationPeriods);
        return result;
    }

    public boolean hasCapitalizationOnDeposit() {
        return capitalizationOnDeposit;
    }

    public boolean hasCapitalizationOnAccount() {
        return capitalizationOnAccount;
    }

    public boolean hasReinforcement() {
        return reinforcement;
    }

    public boolean hasWithdraw() {
        return withdraw;
    }

    public boolean hasProlongation() {
        return prolongation;
    }

    /**
     * The client's current choice, or null.
     */
    @Nullable
    public DepositProductsHelperFilter getCurrentHelperFilter() {
        return currentHelperFilter;
    }

    /**
     * Replaces the held choice; the same object is kept, not a copy.
     */
    public void setDepositProductsHelperFilter(@Nullable DepositProductsHelperFilter helperFilter) {
        this.currentHelperFilter = helperFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (exactPeriod ? 1 : 0));
        dest.writeByte((byte) (capitalizationOnDeposit ? 1 : 0));
        dest.writeByte((byte) (capitalizationOnAccount ? 1 : 0));
        dest.writeByte((byte) (reinforcement ? 1 : 0));
        dest.writeByte((byte) (withdraw ? 1 : 0));
        dest.writeByte((byte) (prolongation ? 1 : 0));
        dest.writeTypedList(currencies);
        dest.writeTypedList(periods);
        dest.writeTypedList(filialBank);
        dest.writeTypedList(capitalizationPeriods);
        // writeParcelable also accepts a null helper filter, which the constructor reads back as
        // null.
        dest.writeParcelable(currentHelperFilter, flags);
    }

    /**
     * A term of deposits: its value (sent as the filter's period) and name.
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

        private final String value;
        private final String name;

        /**
         * Package-private because only the outer JSON constructor creates terms from JSON.
         */
        Period(JSONObject json) {
            value = JsonParser.getNullableString(json, "value");
            name = JsonParser.getNullableString(json, "name");
        }

        protected Period(Parcel in) {
            value = in.readString();
            name = in.readString();
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * The terms as combobox rows; when terms are not exact a row reads "up to" the term.
         */
        public static List<SelectItem> toSpinnerList(boolean exactPeriod, @Nullable List<Period> periods) {
            // A null list gives an empty list, never null.
            List<SelectItem> result = new ArrayList<>(periods == null ? 0 : periods.size());
            if (periods != null) {
                for (Period period : periods) {
                    // For a term named "12 months" with exactPeriod false, the row reads as
                    // deposit_period_up_to formatted with that name. The value stays the same in
                    // both cases, so the chosen id does not depend on the wording. The app context
                    // must be reachable through FakturaApp.
                    String name = exactPeriod ? period.name
                            : FakturaApp.getContext().getString(R.string.deposit_period_up_to, period.name);
                    result.add(new SelectItem(period.value, name));
                }
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(name);
        }
    }
}
