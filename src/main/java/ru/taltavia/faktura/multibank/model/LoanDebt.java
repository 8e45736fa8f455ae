/*
 * Holds four nullable money figures of a loan's debt, filled either from a server JSON object
 * through parse or back from a Parcel through CREATOR. parse returns null for a null object, so
 * callers get no LoanDebt at all rather than one with empty fields. A present object with missing
 * keys gives a LoanDebt whose figures are whatever JsonParser returns for them.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The outstanding debt of a loan, its overdue parts and the balance of the repayment account.
 */
public class LoanDebt implements Parcelable {
    public static final Creator<LoanDebt> CREATOR = new Creator<LoanDebt>() {
        @Override
        public LoanDebt createFromParcel(Parcel in) {
            return new LoanDebt(in);
        }

        @Override
        public LoanDebt[] newArray(int size) {
            return new LoanDebt[size];
        }
    };

    /**
     * Boxed Double rather than double, so that a figure the answer lacks can stay distinct from a
     * real zero; writeValue and readValue carry that null across a Parcel as well.
     */
    private Double amount;
    private Double overduePrincipalAmount;
    private Double overdueInterestAmount;
    private Double repayAccountBalance;

    protected LoanDebt(JSONObject json) {
        amount = JsonParser.getNullableDouble(json, "amount");
        overduePrincipalAmount = JsonParser.getNullableDouble(json, "overduePrincipalAmount");
        overdueInterestAmount = JsonParser.getNullableDouble(json, "overdueInterestAmount");
        repayAccountBalance = JsonParser.getNullableDouble(json, "repayAccountBalance");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * without the other shifts every value into the wrong field.
     */
    protected LoanDebt(Parcel in) {
        amount = (Double) in.readValue(Double.class.getClassLoader());
        overduePrincipalAmount = (Double) in.readValue(Double.class.getClassLoader());
        overdueInterestAmount = (Double) in.readValue(Double.class.getClassLoader());
        repayAccountBalance = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Nullable
    public static LoanDebt parse(@Nullable JSONObject json) {
        return json == null ? null : new LoanDebt(json);
    }

    public Double getAmount() {
        return amount;
    }

    public Double getOverduePrincipalAmount() {
        return overduePrincipalAmount;
    }

    public Double getOverdueInterestAmount() {
        return overdueInterestAmount;
    }

    public Double getRepayAccountBalance() {
        return repayAccountBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(overduePrincipalAmount);
        dest.writeValue(overdueInterestAmount);
        dest.writeValue(repayAccountBalance);
    }
}
