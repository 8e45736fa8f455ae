/*
 * Extends Product with a loan's own fields and answers Product's list methods from them. The
 * methods that take a position return the outstanding debt as the main sum and the next payment's
 * sum and date as the second line. The JSON constructor runs the parent's first and then reads the
 * loan keys. The Parcel constructor and writeToParcel handle the parent's fields through super,
 * then the loan fields in one shared order. Several server flags decide which actions are offered
 * for the loan.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A loan of the client (also the loan of a credit card account): debt, next payment, the account
 * it is repaid from and the requisites for repaying it from elsewhere.
 */
public class Loan extends Product {
    public static final Creator<Loan> CREATOR = new Creator<Loan>() {
        @Override
        public Loan createFromParcel(Parcel in) {
            return new Loan(in);
        }

        @Override
        public Loan[] newArray(int size) {
            return new Loan[size];
        }
    };

    /**
     * Zero when the key is missing, as optLong defaults to 0.
     */
    private long bankId;
    private Currency currency;
    private String openDate;
    private String closeDate;
    private String clientName;
    private String comment;
    private String qrCode;
    private Double paymentAmount;
    private LoanPayment nextPayment;
    private LoanDebt outstandingDebt;
    private String repayAccount;
    /**
     * A boxed Long so a missing account id stays null instead of 0; it crosses the parcel through
     * writeValue and readValue for the same reason.
     */
    private Long repayAccountId;
    private String repayPaymentPurpose;
    private Recipient recipient;
    private boolean canPay;
    private boolean schedule;
    private boolean earlyRepayment;
    private String graceComment;

    protected Loan(JSONObject json) {
        // The shared product keys are read by the parent before the loan keys below.
        super(json);
        bankId = json.optLong("bankId");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        openDate = JsonParser.getNullableString(json, "openDate");
        closeDate = JsonParser.getNullableString(json, "closeDate");
        clientName = JsonParser.getNullableString(json, "clientName");
        comment = JsonParser.getNullableString(json, "comment");
        qrCode = JsonParser.getNullableString(json, "qrCode");
        paymentAmount = JsonParser.getNullableDouble(json, "paymentAmount");
        nextPayment = LoanPayment.parse(json.optJSONObject("nextPayment"));
        // graceComment is read here between the payment and the debt but goes last in the parcel;
        // the JSON order is free, and only the parcel read and write orders must match.
        graceComment = JsonParser.getNullableString(json, "graceComment");
        outstandingDebt = LoanDebt.parse(json.optJSONObject("outstandingDebt"));
        repayAccount = JsonParser.getNullableString(json, "repayAccount");
        repayAccountId = JsonParser.getNullableLong(json, "repayAccountId");
        repayPaymentPurpose = JsonParser.getNullableString(json, "repayPaymentPurpose");
        recipient = Recipient.parse(json.optJSONObject("recipient"));
        canPay = json.optBoolean("canPay");
        // The JSON keys differ from the field names: "hasSchedule" feeds schedule and
        // "showEarlyRepayment" feeds earlyRepayment, and missing keys read as false.
        schedule = json.optBoolean("hasSchedule");
        earlyRepayment = json.optBoolean("showEarlyRepayment");
    }

    protected Loan(Parcel in) {
        // The parent's fields come first in the parcel, so super(in) must run before any loan
        // field is read.
        super(in);
        bankId = in.readLong();
        currency = in.readParcelable(Currency.class.getClassLoader());
        openDate = in.readString();
        closeDate = in.readString();
        clientName = in.readString();
        comment = in.readString();
        qrCode = in.readString();
        paymentAmount = (Double) in.readValue(Double.class.getClassLoader());
        nextPayment = in.readParcelable(LoanPayment.class.getClassLoader());
        outstandingDebt = in.readParcelable(LoanDebt.class.getClassLoader());
        repayAccount = in.readString();
        // Pairs with writeValue(repayAccountId) so that a null id survives the round trip.
        repayAccountId = (Long) in.readValue(Long.class.getClassLoader());
        repayPaymentPurpose = in.readString();
        recipient = in.readParcelable(Recipient.class.getClassLoader());
        canPay = in.readByte() == 1;
        schedule = in.readByte() == 1;
        earlyRepayment = in.readByte() == 1;
        // Read last because writeToParcel writes it last, after the three flag bytes.
        graceComment = in.readString();
    }

    @Nullable
    public static Loan parse(@Nullable JSONObject json) {
        return json == null ? null : new Loan(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the parent's fields come before the loan fields, matching super(in)
        // in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(bankId);
        dest.writeParcelable(currency, flags);
        dest.writeString(openDate);
        dest.writeString(closeDate);
        dest.writeString(clientName);
        dest.writeString(comment);
        dest.writeString(qrCode);
        dest.writeValue(paymentAmount);
        dest.writeParcelable(nextPayment, flags);
        dest.writeParcelable(outstandingDebt, flags);
        dest.writeString(repayAccount);
        dest.writeValue(repayAccountId);
        dest.writeString(repayPaymentPurpose);
        dest.writeParcelable(recipient, flags);
        // The three flags go as single bytes, 1 for true, in the order canPay, schedule,
        // earlyRepayment that the reader expects.
        dest.writeByte((byte) (canPay ? 1 : 0));
        dest.writeByte((byte) (schedule ? 1 : 0));
        dest.writeByte((byte) (earlyRepayment ? 1 : 0));
        dest.writeString(graceComment);
    }

    @Override
    public int getProductType() {
        // A fixed code returned for every loan, whatever the JSON holds.
        return 3;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_loan;
    }

    /**
     * The outstanding debt.
     */
    @Override
    public Double getListSum(int position) {
        // Null when the JSON had no outstandingDebt object; the position argument is not used.
        return outstandingDebt == null ? null : outstandingDebt.getAmount();
    }

    @Override
    public Currency getCurrency(int position) {
        // Every position gives the loan's single currency.
        return currency;
    }

    /**
     * The sum of the next payment.
     */
    @Override
    public Double getNextListSum(int position) {
        // Null without a next payment; like the other list methods, it ignores position.
        return nextPayment == null ? null : nextPayment.getAmount();
    }

    @Override
    public String getNextDate(Context context, Double sum) {
        // Gives a date only when there is a second-line sum: a null sum or a missing next payment
        // both yield null, and the context is not used.
        return sum == null || nextPayment == null ? null : nextPayment.getDate();
    }

    public long getBankId() {
        return bankId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getClientName() {
        return clientName;
    }

    public String getComment() {
        return comment;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * The sum offered for payment on the pay screen.
     */
    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public LoanPayment getNextPayment() {
        return nextPayment;
    }

    public LoanDebt getOutstandingDebt() {
        return outstandingDebt;
    }

    /**
     * Number of the account the loan is repaid from.
     */
    public String getRepayAccount() {
        return repayAccount;
    }

    public Long getRepayAccountId() {
        return repayAccountId;
    }

    public String getRepayPaymentPurpose() {
        return repayPaymentPurpose;
    }

    /**
     * Requisites for repaying the loan by a transfer.
     */
    public Recipient getRecipient() {
        return recipient;
    }

    public boolean canPay() {
        return canPay;
    }

    public boolean hasSchedule() {
        return schedule;
    }

    public boolean showEarlyRepayment() {
        return earlyRepayment;
    }

    /** Whether the loan can be repaid early (the same server flag). */
    public boolean canEarlyRepayment() {
        return earlyRepayment;
    }

    /**
     * The bank's comment on the grace period of a credit card, or null.
     */
    public String getGraceComment() {
        return graceComment;
    }
}
