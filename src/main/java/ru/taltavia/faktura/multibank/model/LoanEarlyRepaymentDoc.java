/*
 * Extends Document with the fields of an early repayment application, read from JSON through parse
 * or restored from a Parcel through CREATOR. The Document part is always handled first. Both
 * constructors call super before reading their own fields, and writeToParcel calls super before
 * writing them, so the subclass data follows the base data in the Parcel.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * An application for early repayment of a loan in the document list: the sum, the date, in full
 * or in part and, in part, the way (EarlyRepaymentParams.Mode: TERM shortens the term, AMOUNT
 * lowers the payment).
 */
public class LoanEarlyRepaymentDoc extends Document {
    public static final Creator<LoanEarlyRepaymentDoc> CREATOR = new Creator<LoanEarlyRepaymentDoc>() {
        @Override
        public LoanEarlyRepaymentDoc createFromParcel(Parcel in) {
            return new LoanEarlyRepaymentDoc(in);
        }

        @Override
        public LoanEarlyRepaymentDoc[] newArray(int size) {
            return new LoanEarlyRepaymentDoc[size];
        }
    };

    private final Double amount;
    private final Currency currency;
    private final String repaymentDate;
    /**
     * A missing "full" in the JSON gives false, as optBoolean does for an absent or non-boolean
     * value; in a Parcel it travels as one byte, 1 for true and 0 for false.
     */
    private final boolean full;
    /**
     * Kept as the raw server string and converted by getMode on every call, so the Parcel needs
     * only writeString and readString for it.
     */
    private final String mode;

    protected LoanEarlyRepaymentDoc(JSONObject json) {
        super(json);
        amount = JsonParser.getNullableDouble(json, "amount");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        repaymentDate = JsonParser.getNullableString(json, "repaymentDate");
        full = json.optBoolean("full");
        mode = JsonParser.getNullableString(json, "mode");
    }

    /**
     * Order must match writeToParcel: the Document fields, then amount, currency, date, the full
     * byte and mode.
     */
    protected LoanEarlyRepaymentDoc(Parcel in) {
        super(in);
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        repaymentDate = in.readString();
        full = in.readByte() == 1;
        mode = in.readString();
    }

    @Nullable
    public static LoanEarlyRepaymentDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new LoanEarlyRepaymentDoc(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
        dest.writeString(repaymentDate);
        dest.writeByte((byte) (full ? 1 : 0));
        dest.writeString(mode);
    }

    public Double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public boolean isFull() {
        return full;
    }

    public EarlyRepaymentParams.Mode getMode() {
        return EarlyRepaymentParams.Mode.getMode(mode);
    }
}
