/*
 * Collects the client's answers for closing a deposit: a reason id with an optional description,
 * and one Account entry per deposit account. DepositCloseForm creates it with one entry for each
 * parsed account, keyed by currency code and in the same order. The screen then sets the reason
 * and, for each entry, the bank kind and the destination. Because it is Parcelable, the partly
 * filled form survives being passed between components, field by field in the order writeToParcel
 * uses.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.DepositCloseFormAccount.Bank.BankKind;

/**
 * What json/closeDeposit gets as "serviceForm" (as JSON, the field names are the keys): the reason
 * of the closing and, for each account of the deposit, where its money goes.
 */
public class DepositCloseServiceForm implements Parcelable {
    public static final Creator<DepositCloseServiceForm> CREATOR = new Creator<DepositCloseServiceForm>() {
        @Override
        public DepositCloseServiceForm createFromParcel(Parcel in) {
            return new DepositCloseServiceForm(in);
        }

        @Override
        public DepositCloseServiceForm[] newArray(int size) {
            return new DepositCloseServiceForm[size];
        }
    };

    /**
     * Null until setReasonId is called.
     */
    private String reasonId;
    private String reasonDescription;
    private ArrayList<Account> accounts = new ArrayList<>();

    DepositCloseServiceForm(List<DepositCloseFormAccount> formAccounts) {
        // Adds one entry per form account in the same order, so an index into this list matches
        // the form's account list. The code is whatever getCurrencyCode returns, null included.
        for (DepositCloseFormAccount account : formAccounts) {
            accounts.add(new Account(account.getCurrencyCode()));
        }
    }

    protected DepositCloseServiceForm(Parcel in) {
        reasonId = in.readString();
        reasonDescription = in.readString();
        accounts = in.createTypedArrayList(Account.CREATOR);
    }

    /**
     * The reason chosen; the description only for a reason that needs clarifying.
     */
    public void setReasonId(String reasonId, String description) {
        this.reasonId = reasonId;
        // Both values are replaced together, so passing a null description clears one left from an
        // earlier reason.
        this.reasonDescription = description;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonId);
        dest.writeString(reasonDescription);
        dest.writeTypedList(accounts);
    }

    /**
     * Where the money of the deposit's account in a currency goes.
     */
    public static class Account implements Parcelable {
        public static final Creator<Account> CREATOR = new Creator<Account>() {
            @Override
            public Account createFromParcel(Parcel in) {
                return new Account(in);
            }

            @Override
            public Account[] newArray(int size) {
                return new Account[size];
            }
        };

        private final String currencyCode;
        /**
         * Set separately from the destination; it stays null until setBankKind is called and is
         * written as its name, or as null.
         */
        private BankKind bankKind;
        private String account;
        private String bank;

        Account(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        protected Account(Parcel in) {
            currencyCode = in.readString();
            bankKind = BankKind.getKind(in.readString());
            account = in.readString();
            bank = in.readString();
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setBankKind(BankKind bankKind) {
            this.bankKind = bankKind;
        }

        /**
         * The account in this bank (OWN) or in another bank (OTHER).
         */
        public void setAccount(String account) {
            this.account = account;
            // Clears any bank entered earlier for USER_INPUT, so switching the kind to OWN or
            // OTHER leaves no stale bank.
            this.bank = null;
        }

        /**
         * The bank and account the client entered (USER_INPUT).
         */
        public void setUserAccount(String bank, String account) {
            // Sets both values, overwriting whatever setAccount left.
            this.bank = bank;
            this.account = account;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(currencyCode);
            // A null kind is written as a null string, which getKind reads back as null.
            dest.writeString(bankKind == null ? null : bankKind.name());
            dest.writeString(account);
            dest.writeString(bank);
        }
    }
}
