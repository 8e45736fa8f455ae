/*
 * Models a client's deposit read from JSON and passed between components as a Parcel, on top of
 * the common Product fields. The per-currency data lives in contractAccounts. getListSum,
 * getCurrency and getNextListSum all reach it through getContractAccount, which returns null for a
 * position outside the list. getDetails builds shareable text from the first account, the owner
 * name and the bank info looked up by bankId. The parcel layout puts the superclass's fields first
 * and then this class's fields in a fixed order, which the Parcel constructor reads back.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;

/**
 * A deposit of the client. Its contract accounts (one per currency) hold the sums; position in
 * the list methods picks the currency.
 */
public class Deposit extends Product {
    public static final Creator<Deposit> CREATOR = new Creator<Deposit>() {
        @Override
        public Deposit createFromParcel(Parcel in) {
            return new Deposit(in);
        }

        @Override
        public Deposit[] newArray(int size) {
            return new Deposit[size];
        }
    };

    private long bankId;
    private String ownerName;
    private String openDateS;
    private String closeDate;
    private String hint;
    private String lastUpdateDate;
    private boolean closeEnabled;
    private DepositContractTerms term;
    private ArrayList<DepositContractAccount> contractAccounts = new ArrayList<>();

    protected Deposit(JSONObject json) {
        // The superclass reads its own fields first; the parcel constructor and writeToParcel keep
        // the same order.
        super(json);
        // A missing bankId reads as 0 and a missing closeEnabled as false.
        bankId = json.optLong("bankId");
        ownerName = JsonParser.getNullableString(json, "ownerName");
        openDateS = JsonParser.getNullableString(json, "openDate");
        closeDate = JsonParser.getNullableString(json, "closeDate");
        hint = JsonParser.getNullableString(json, "hint");
        lastUpdateDate = JsonParser.getNullableString(json, "lastUpdateDate");
        closeEnabled = json.optBoolean("closeEnabled");
        // term stays null when the JSON has no term object, and getNextDateShot checks for that.
        term = DepositContractTerms.parse(json.optJSONObject("term"));
        JSONArray accounts = json.optJSONArray("contractAccounts");
        // A missing array counts as length 0. Accounts that parse rejects are skipped, so
        // positions refer to the kept accounts only.
        int length = accounts == null ? 0 : accounts.length();
        for (int i = 0; i < length; i++) {
            DepositContractAccount account = DepositContractAccount.parse(accounts.optJSONObject(i));
            if (account != null) {
                contractAccounts.add(account);
            }
        }
    }

    protected Deposit(Parcel in) {
        super(in);
        bankId = in.readLong();
        ownerName = in.readString();
        openDateS = in.readString();
        closeDate = in.readString();
        hint = in.readString();
        lastUpdateDate = in.readString();
        closeEnabled = in.readByte() == 1;
        term = in.readParcelable(DepositContractTerms.class.getClassLoader());
        contractAccounts = in.createTypedArrayList(DepositContractAccount.CREATOR);
        // Keeps contractAccounts non-null after a parcel round trip, which the list methods and
        // getContractAccounts rely on.
        if (contractAccounts == null) {
            contractAccounts = new ArrayList<>();
        }
    }

    @Nullable
    public static Deposit parse(@Nullable JSONObject json) {
        return json == null ? null : new Deposit(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(bankId);
        dest.writeString(ownerName);
        dest.writeString(openDateS);
        dest.writeString(closeDate);
        dest.writeString(hint);
        dest.writeString(lastUpdateDate);
        dest.writeByte((byte) (closeEnabled ? 1 : 0));
        dest.writeParcelable(term, flags);
        dest.writeTypedList(contractAccounts);
    }

    @Nullable
    private DepositContractAccount getContractAccount(int position) {
        // With two accounts, positions 0 and 1 return them, while -1 or 2 return null instead of
        // throwing.
        return position >= 0 && position < contractAccounts.size() ? contractAccounts.get(position) : null;
    }

    @Override
    public int getProductType() {
        // Returns the same value that DepositCloseFormAccount returns for its type.
        return 4;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_deposit;
    }

    @Override
    public Double getListSum(int position) {
        DepositContractAccount account = getContractAccount(position);
        // Null both for a position outside the list and for an account with no current amount.
        return account == null ? null : account.getCurrentAmount();
    }

    @Override
    public Currency getCurrency(int position) {
        DepositContractAccount account = getContractAccount(position);
        // Null when the position is out of range or the contract account holds no Account.
        return account == null ? null : account.getCurrency();
    }

    /**
     * The interest expected next.
     */
    @Override
    public Double getNextListSum(int position) {
        DepositContractAccount account = getContractAccount(position);
        return account == null ? null : account.getNextInterestAmount();
    }

    @Override
    public String getNextDate(Context context, Double sum) {
        // The context is not used; the result depends only on sum and term.
        return getNextDateShot(sum);
    }

    /**
     * Date of the next interest payment when there is a sum to pay, otherwise null.
     */
    @Nullable
    public String getNextDateShot(@Nullable Double sum) {
        // Any non-null sum, 0.0 included, yields the term's next interest pay date; the value of
        // the sum is never looked at.
        return sum == null || term == null ? null : term.getNextInterestPayDate();
    }

    public long getBankId() {
        return bankId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOpenDateS() {
        return openDateS;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getHint() {
        return hint;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    public DepositContractTerms getTerm() {
        return term;
    }

    /**
     * Never null.
     */
    public ArrayList<DepositContractAccount> getContractAccounts() {
        return contractAccounts;
    }

    public boolean isMultiCurrency() {
        // A deposit with zero or one account counts as single-currency.
        return contractAccounts.size() > 1;
    }

    public ArrayList<Currency> getCurrencyList() {
        // Adds one entry per contract account in list order. An entry is null for an account
        // without an Account, so indexes still match the positions used by the list methods.
        ArrayList<Currency> result = new ArrayList<>(contractAccounts.size());
        for (DepositContractAccount account : contractAccounts) {
            result.add(account.getCurrency());
        }
        return result;
    }

    /**
     * Requisites of the deposit's first account as text to share.
     */
    public String getDetails(Context context) {
        StringBuilder sb = new StringBuilder();
        // Only the first account is used; with no accounts, its number and currency are passed on
        // as null.
        DepositContractAccount first = getContractAccount(0);
        Account.appendLine(sb, context, R.string.account_props_number, first == null ? null : first.getNumber());
        Account.appendLine(sb, context, R.string.account_props_recipient, ownerName);
        Currency currency = first == null ? null : first.getCurrency();
        Account.appendLine(sb, context, R.string.account_props_currency, currency == null ? null : currency.toString());
        // The bank lines come from the info found by bankId, which is 0 when the JSON had none.
        Account.appendBankLines(sb, context, BanksHelper.getBankInfo(bankId));
        return sb.toString();
    }
}
