/*
 * Describes one account of a deposit being closed, in the list shape shared by the other products,
 * plus the banks its money may be sent to. The account has a single currency and sum, so the list
 * methods ignore position, and it reports no next sum or date. Each bank entry carries a BankKind;
 * entries whose kind is not in the enum are dropped while parsing, so every kept Bank has a kind.
 * Both classes write to a Parcel in a fixed field order, which their Parcel constructors read
 * back.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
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

/**
 * An account of a deposit being closed (one per currency), shown as the account the money is
 * transferred from, with the banks it may go to.
 */
public class DepositCloseFormAccount extends PayProduct {
    public static final Creator<DepositCloseFormAccount> CREATOR = new Creator<DepositCloseFormAccount>() {
        @Override
        public DepositCloseFormAccount createFromParcel(Parcel in) {
            return new DepositCloseFormAccount(in);
        }

        @Override
        public DepositCloseFormAccount[] newArray(int size) {
            return new DepositCloseFormAccount[size];
        }
    };

    private final String number;
    private final Double amount;
    private final Currency currency;
    private ArrayList<Bank> banks = new ArrayList<>();

    protected DepositCloseFormAccount(JSONObject json) {
        // PayProduct reads its own fields first; the parcel constructor and writeToParcel keep the
        // same order.
        super(json);
        number = JsonParser.getNullableString(json, "number");
        amount = JsonParser.getNullableDouble(json, "amount");
        // Currency.parse receives null when the key is absent; getCurrencyCode checks currency for
        // null.
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        JSONArray array = json.optJSONArray("banks");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object items are skipped without calling Bank.parse. Entries of an unknown kind
            // come back null and are dropped too.
            Bank bank = item == null ? null : Bank.parse(item);
            if (bank != null) {
                banks.add(bank);
            }
        }
    }

    protected DepositCloseFormAccount(Parcel in) {
        super(in);
        number = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        banks = in.createTypedArrayList(Bank.CREATOR);
    }

    @Nullable
    public static DepositCloseFormAccount parse(@Nullable JSONObject json) {
        return json == null ? null : new DepositCloseFormAccount(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(number);
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
        dest.writeTypedList(banks);
    }

    @Override
    public int getProductType() {
        return 4;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_deposit;
    }

    @Override
    public Double getListSum(int position) {
        // Ignores position: the account has a single sum, so every position gives the same amount.
        return amount;
    }

    @Override
    public Currency getCurrency(int position) {
        return currency;
    }

    @Override
    public Double getNextListSum(int position) {
        // No upcoming sum is reported for an account being closed, and getNextDate likewise
        // returns null.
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
        // Null when currency is null; DepositCloseServiceForm keys its entries by this code.
        return currency == null ? null : currency.getCode();
    }

    public String getNumber() {
        return number;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Where the money of this account may go; never null.
     */
    public List<Bank> getBanks() {
        return banks;
    }

    /**
     * A destination of the money: an account of the client in this bank (OWN, one of
     * toAccounts), the given account in another bank (OTHER) or an account the client enters
     * (USER_INPUT).
     */
    public static class Bank implements Parcelable {
        public static final Creator<Bank> CREATOR = new Creator<Bank>() {
            @Override
            public Bank createFromParcel(Parcel in) {
                return new Bank(in);
            }

            @Override
            public Bank[] newArray(int size) {
                return new Bank[size];
            }
        };

        /**
         * The constant names are the exact strings used by the JSON kind field and the parcel.
         */
        public enum BankKind {
            OWN,
            OTHER,
            USER_INPUT;

            /**
             * The kind of the given name, or null.
             */
            @Nullable
            public static BankKind getKind(@Nullable String name) {
                // The match is exact and case-sensitive: "OWN" gives OWN, while "own" or an
                // unlisted name gives null.
                if (name != null) {
                    for (BankKind kind : values()) {
                        if (kind.name().equals(name)) {
                            return kind;
                        }
                    }
                }
                return null;
            }
        }

        private final BankKind kind;
        private final String name;
        private final String toAccount;
        private final boolean canChangeAccount;
        private ArrayList<SelectItem> toAccounts;

        /**
         * Only parse calls this, and only with a kind it has already resolved, so kind is never
         * null for a Bank built from JSON.
         */
        Bank(BankKind kind, JSONObject json) {
            this.kind = kind;
            name = JsonParser.getNullableString(json, "name");
            toAccount = JsonParser.getNullableString(json, "toAccount");
            canChangeAccount = json.optBoolean("canChangeAccount");
            toAccounts = SelectItem.parseList(json.optJSONArray("toAccounts"));
        }

        protected Bank(Parcel in) {
            // Reads back the name that writeToParcel wrote with kind.name().
            kind = BankKind.getKind(in.readString());
            name = in.readString();
            toAccount = in.readString();
            canChangeAccount = in.readByte() == 1;
            toAccounts = in.createTypedArrayList(SelectItem.CREATOR);
        }

        /**
         * Null for an unknown kind.
         */
        @Nullable
        static Bank parse(JSONObject json) {
            BankKind kind = BankKind.getKind(JsonParser.getNullableString(json, "kind"));
            // Example: kind "OTHER" gives a Bank of kind OTHER, while kind "CARD" gives null and
            // the caller skips it.
            return kind == null ? null : new Bank(kind, json);
        }

        public BankKind getKind() {
            return kind;
        }

        /**
         * The bank's name, or the kind's own name when the bank sends none.
         */
        public String getName(Context context) {
            // A name sent by the bank always wins over the kind's text.
            if (name != null) {
                return name;
            }
            // The switch relies on kind being non-null; the default branch covers USER_INPUT.
            switch (kind) {
                case OWN:
                    return context.getString(R.string.deposit_close_to_own_account);
                case OTHER:
                    return context.getString(R.string.deposit_close_to_other_bank);
                default:
                    return context.getString(R.string.deposit_close_to_user_account);
            }
        }

        /**
         * The client's accounts to choose from (OWN).
         */
        public ArrayList<SelectItem> getToAccounts() {
            return toAccounts;
        }

        /**
         * The account the money goes to (OTHER).
         */
        public String getToAccount() {
            return toAccount;
        }

        public boolean isCanChangeAccount() {
            return canChangeAccount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the enum by its name, which getKind turns back into the constant.
            dest.writeString(kind.name());
            dest.writeString(name);
            dest.writeString(toAccount);
            dest.writeByte((byte) (canChangeAccount ? 1 : 0));
            dest.writeTypedList(toAccounts);
        }
    }
}
