/*
 * Holds the repayment account of a loan, built either from a server JSON object through parse or
 * from a Parcel through CREATOR. Both paths fill the same seven final fields, and writeToParcel
 * writes them in the exact order the Parcel constructor reads them back. The nested bank details
 * travel as their own Parcelable. getDetails turns the number, owner and bank data into shareable
 * text by calling the line helpers of Account.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Where a loan is repaid to: the repayment account, its owner and bank, and the balance of that
 * account as the bank reported it.
 */
public class Recipient implements Parcelable {
    /**
     * Rebuilds a Recipient from a Parcel by calling the Parcel constructor, so that constructor
     * must always read what writeToParcel wrote.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };

    private final long accountId;
    private final String accountNumber;
    private final String name;
    private final BankDetails bankInfo;
    private final String repayAccountBalanceAmount;
    private final String repayAccountBalanceDate;
    private final String repayAccountBalanceMessage;

    /**
     * A missing "accountId" becomes 0 through optLong. The strings stay null when the server
     * leaves them out. bankInfo is null when "bankInfo" is absent or is not a JSON object, which
     * is why getBankInfo is marked nullable.
     */
    protected Recipient(JSONObject json) {
        accountId = json.optLong("accountId");
        accountNumber = JsonParser.getNullableString(json, "accountNumber");
        name = JsonParser.getNullableString(json, "name");
        JSONObject bank = json.optJSONObject("bankInfo");
        bankInfo = bank == null ? null : new BankDetails(bank);
        repayAccountBalanceAmount = JsonParser.getNullableString(json, "repayAccountBalanceAmount");
        repayAccountBalanceDate = JsonParser.getNullableString(json, "repayAccountBalanceDate");
        repayAccountBalanceMessage = JsonParser.getNullableString(json, "repayAccountBalanceMessage");
    }

    /**
     * Reads the fields in the same order as writeToParcel writes them: the long, two strings, the
     * bank parcelable, then the three balance strings. Reordering either side shifts every later
     * value.
     */
    protected Recipient(Parcel in) {
        accountId = in.readLong();
        accountNumber = in.readString();
        name = in.readString();
        // The class loader of BankDetails is passed so the nested parcelable can be found; a
        // bankInfo written as null comes back as null.
        bankInfo = in.readParcelable(BankDetails.class.getClassLoader());
        repayAccountBalanceAmount = in.readString();
        repayAccountBalanceDate = in.readString();
        repayAccountBalanceMessage = in.readString();
    }

    @Nullable
    public static Recipient parse(@Nullable JSONObject json) {
        return json == null ? null : new Recipient(json);
    }

    /**
     * The field order here is the contract with the Parcel constructor; a new field must be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountId);
        dest.writeString(accountNumber);
        dest.writeString(name);
        dest.writeParcelable(bankInfo, flags);
        dest.writeString(repayAccountBalanceAmount);
        dest.writeString(repayAccountBalanceDate);
        dest.writeString(repayAccountBalanceMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Id of the repayment account among the user's accounts. */
    public long getAccountId() {
        return accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /** The repayment account number, also when it is a card account (CRD). */
    public String getAccountNumberEvenCRD() {
        return accountNumber;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public BankDetails getBankInfo() {
        return bankInfo;
    }

    public String getRepayAccountBalanceAmount() {
        return repayAccountBalanceAmount;
    }

    public String getRepayAccountBalanceDate() {
        return repayAccountBalanceDate;
    }

    public String getRepayAccountBalanceMessage() {
        return repayAccountBalanceMessage;
    }

    /** Requisites of the repayment account as text to share. */
    public String getDetails(Context context) {
        StringBuilder sb = new StringBuilder();
        Account.appendLine(sb, context, R.string.account_props_number, accountNumber);
        Account.appendLine(sb, context, R.string.account_props_recipient, name);
        Account.appendBankLines(sb, context, bankInfo);
        return sb.toString();
    }
}
