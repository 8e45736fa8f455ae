/*
 * Holds one currency part of a deposit read from JSON: its Account, many optional sums and rates,
 * interest and return account details, and three permission flags. Numbers are kept as nullable
 * Double, so a field the server leaves out stays null instead of turning into zero; readDouble and
 * writeValue carry that null through a Parcel. Deposit reads the current amount, the currency and
 * the next interest through this class, and the generate methods turn the rate and the
 * replenishment bounds into display text. The parcel constructor must read the fields in exactly
 * the order writeToParcel writes them, so a new field goes in at the same place in both.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * One currency part of a deposit: its account and the sums, rates and accounts for interest and
 * return. A multi-currency deposit has one per currency.
 */
public class DepositContractAccount implements Parcelable {
    public static final Creator<DepositContractAccount> CREATOR = new Creator<DepositContractAccount>() {
        @Override
        public DepositContractAccount createFromParcel(Parcel in) {
            return new DepositContractAccount(in);
        }

        @Override
        public DepositContractAccount[] newArray(int size) {
            return new DepositContractAccount[size];
        }
    };

    private Account account;
    private Double amount;
    private Double currentAmount;
    private Double interestRate;
    private Double minimumGuaranteedRate;
    private Double minReplenishmentAmount;
    private Double maxReplenishmentAmount;
    private Double maximumBalance;
    private Double minimumBalance;
    private Double availableWithdrawalAmount;
    private Double nextInterestAmount;
    private Double interestPaid;
    private Double withholdingTax;
    private Double proportion;
    private String interestAccountNumber;
    private String interestAccountBankFullName;
    private String returnAccountNumber;
    private Currency creditAmountsCurrency;
    private boolean depositIn;
    private boolean depositOut;
    private boolean depositConversion;

    protected DepositContractAccount(JSONObject json) {
        // account stays null when the JSON has no account object; getNumber, getCurrency and
        // isCanDoStatement check for that.
        account = Account.parse(json.optJSONObject("account"));
        amount = JsonParser.getNullableDouble(json, "amount");
        currentAmount = JsonParser.getNullableDouble(json, "currentAmount");
        interestRate = JsonParser.getNullableDouble(json, "interestRate");
        minimumGuaranteedRate = JsonParser.getNullableDouble(json, "minimumGuaranteedRate");
        minReplenishmentAmount = JsonParser.getNullableDouble(json, "minReplenishmentAmount");
        maxReplenishmentAmount = JsonParser.getNullableDouble(json, "maxReplenishmentAmount");
        maximumBalance = JsonParser.getNullableDouble(json, "maximumBalance");
        minimumBalance = JsonParser.getNullableDouble(json, "minimumBalance");
        availableWithdrawalAmount = JsonParser.getNullableDouble(json, "availableWithdrawalAmount");
        nextInterestAmount = JsonParser.getNullableDouble(json, "nextInterestAmount");
        interestPaid = JsonParser.getNullableDouble(json, "interestPaid");
        withholdingTax = JsonParser.getNullableDouble(json, "withholdingTax");
        proportion = JsonParser.getNullableDouble(json, "proportion");
        interestAccountNumber = JsonParser.getNullableString(json, "interestAccountNumber");
        interestAccountBankFullName = JsonParser.getNullableString(json, "interestAccountBankFullName");
        returnAccountNumber = JsonParser.getNullableString(json, "returnAccountNumber");
        // Currency.parse receives null when the key is absent.
        creditAmountsCurrency = Currency.parse(JsonParser.getNullableString(json, "creditAmountsCurrency"));
        // Missing flags read as false.
        depositIn = json.optBoolean("depositIn");
        depositOut = json.optBoolean("depositOut");
        depositConversion = json.optBoolean("depositConversion");
    }

    protected DepositContractAccount(Parcel in) {
        account = in.readParcelable(Account.class.getClassLoader());
        // Each read must match the writeValue call at the same position in writeToParcel; swapping
        // two lines would silently swap their values.
        amount = readDouble(in);
        currentAmount = readDouble(in);
        interestRate = readDouble(in);
        minimumGuaranteedRate = readDouble(in);
        minReplenishmentAmount = readDouble(in);
        maxReplenishmentAmount = readDouble(in);
        maximumBalance = readDouble(in);
        minimumBalance = readDouble(in);
        availableWithdrawalAmount = readDouble(in);
        nextInterestAmount = readDouble(in);
        interestPaid = readDouble(in);
        withholdingTax = readDouble(in);
        proportion = readDouble(in);
        interestAccountNumber = in.readString();
        interestAccountBankFullName = in.readString();
        returnAccountNumber = in.readString();
        creditAmountsCurrency = in.readParcelable(Currency.class.getClassLoader());
        depositIn = in.readByte() == 1;
        depositOut = in.readByte() == 1;
        depositConversion = in.readByte() == 1;
    }

    private static Double readDouble(Parcel in) {
        // readValue returns null for a null written by writeValue, which Parcel.readDouble could
        // not do.
        return (Double) in.readValue(Double.class.getClassLoader());
    }

    @Nullable
    public static DepositContractAccount parse(@Nullable JSONObject json) {
        return json == null ? null : new DepositContractAccount(json);
    }

    public Account getAccount() {
        return account;
    }

    /**
     * The accounts of the given contract accounts, in their order (those without one left out).
     */
    public static ArrayList<Account> getAccounts(@Nullable List<DepositContractAccount> contractAccounts) {
        ArrayList<Account> result = new ArrayList<>();
        if (contractAccounts != null) {
            for (DepositContractAccount contractAccount : contractAccounts) {
                // Skips null list entries and contract accounts without an Account, so the result
                // can be shorter than the input; a null list gives an empty result.
                if (contractAccount != null && contractAccount.account != null) {
                    result.add(contractAccount.account);
                }
            }
        }
        return result;
    }

    public String getNumber() {
        return account == null ? null : account.getNumber();
    }

    public Currency getCurrency() {
        return account == null ? null : account.getCurrency();
    }

    /**
     * Statements can be ordered when the account allows it.
     */
    public boolean isCanDoStatement() {
        // False when there is no account or no permissions object, not only when the permission is
        // denied.
        return account != null && account.getPermissions() != null
                && account.getPermissions().isCanDoStatement();
    }

    /**
     * The sum put in at the start.
     */
    public Double getAmount() {
        return amount;
    }

    public Double getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Interest rate as "7.5 %", or null when unknown.
     */
    @Nullable
    public String generateInterestRate() {
        // The pattern drops trailing zeros and keeps at most two decimals: 7.0 gives "7 %" and
        // 7.25 gives "7.25 %". The decimal separator follows the default locale.
        return interestRate == null ? null : new DecimalFormat("0.##").format(interestRate) + " %";
    }

    public Double getMinimumGuaranteedRate() {
        return minimumGuaranteedRate;
    }

    /**
     * The allowed replenishment as "from X to Y" (either bound may be missing), or null.
     */
    @Nullable
    public String generateReplenishmentAmount(Context context) {
        // Always two decimals with grouping, so 1500 becomes 1,500.00, using the separators of the
        // default locale.
        DecimalFormat format = new DecimalFormat("#,##0.00");
        // Checks both bounds first, then each alone: a min of 1000 with no max gives only the
        // "from" string, and no bounds give null.
        if (minReplenishmentAmount != null && maxReplenishmentAmount != null) {
            return context.getString(R.string.deposit_replenishment_from_to,
                    format.format(minReplenishmentAmount), format.format(maxReplenishmentAmount));
        }
        if (minReplenishmentAmount != null) {
            return context.getString(R.string.deposit_replenishment_from, format.format(minReplenishmentAmount));
        }
        if (maxReplenishmentAmount != null) {
            return context.getString(R.string.deposit_replenishment_to, format.format(maxReplenishmentAmount));
        }
        return null;
    }

    public Double getMaximumBalance() {
        return maximumBalance;
    }

    public Double getMinimumBalance() {
        return minimumBalance;
    }

    public Double getAvailableWithdrawalAmount() {
        return availableWithdrawalAmount;
    }

    public Double getNextInterestAmount() {
        return nextInterestAmount;
    }

    public Double getInterestPaid() {
        return interestPaid;
    }

    public Double getWithholdingTax() {
        return withholdingTax;
    }

    /**
     * Share of this currency in a multi-currency deposit.
     */
    public Double getProportion() {
        return proportion;
    }

    public String getInterestAccountNumber() {
        return interestAccountNumber;
    }

    public String getInterestAccountBankFullName() {
        return interestAccountBankFullName;
    }

    public String getReturnAccountNumber() {
        return returnAccountNumber;
    }

    public Currency getCreditAmountsCurrency() {
        return creditAmountsCurrency;
    }

    public boolean isDepositIn() {
        return depositIn;
    }

    public boolean isDepositOut() {
        return depositOut;
    }

    public boolean isDepositConversion() {
        return depositConversion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account, flags);
        // writeValue writes a type tag with the value, so a null Double survives the round trip.
        dest.writeValue(amount);
        dest.writeValue(currentAmount);
        dest.writeValue(interestRate);
        dest.writeValue(minimumGuaranteedRate);
        dest.writeValue(minReplenishmentAmount);
        dest.writeValue(maxReplenishmentAmount);
        dest.writeValue(maximumBalance);
        dest.writeValue(minimumBalance);
        dest.writeValue(availableWithdrawalAmount);
        dest.writeValue(nextInterestAmount);
        dest.writeValue(interestPaid);
        dest.writeValue(withholdingTax);
        dest.writeValue(proportion);
        dest.writeString(interestAccountNumber);
        dest.writeString(interestAccountBankFullName);
        dest.writeString(returnAccountNumber);
        dest.writeParcelable(creditAmountsCurrency, flags);
        // Booleans are written as byte 1 or 0, and the reader treats only 1 as true.
        dest.writeByte((byte) (depositIn ? 1 : 0));
        dest.writeByte((byte) (depositOut ? 1 : 0));
        dest.writeByte((byte) (depositConversion ? 1 : 0));
    }
}
