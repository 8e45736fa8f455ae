/*
 * Carries a payment form prefilled by the server: plain fields, an optional Loan and an optional
 * Commission with its own amounts. Instances come from parse, where null JSON gives null, or from
 * a Parcel. writeToParcel must list the fields, nested objects included, in exactly the order the
 * Parcel constructor reads them, or every later field is read from the wrong position.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Values of a payment form filled in advance by the server (a loan payment, an FPS transfer to an
 * organisation from a QR code): sum, source account, payee names, commission.
 */
public class OrderForm implements Parcelable {
    public static final Creator<OrderForm> CREATOR = new Creator<OrderForm>() {
        @Override
        public OrderForm createFromParcel(Parcel in) {
            return new OrderForm(in);
        }

        @Override
        public OrderForm[] newArray(int size) {
            return new OrderForm[size];
        }
    };

    private final String sum;
    private final boolean readOnlySum;
    private final String from;
    private final String to;
    private final String toName;
    private final String toTSCName;
    private final String additionalComment;
    private final Loan loan;
    private final Commission commission;

    protected OrderForm(JSONObject json) {
        sum = JsonParser.getNullableString(json, "sum");
        // optBoolean yields false when the key is missing, so a form without it keeps the sum
        // editable.
        readOnlySum = json.optBoolean("readOnlySum");
        from = JsonParser.getNullableString(json, "from");
        to = JsonParser.getNullableString(json, "to");
        toName = JsonParser.getNullableString(json, "toName");
        toTSCName = JsonParser.getNullableString(json, "toTSCName");
        additionalComment = JsonParser.getNullableString(json, "additionalComment");
        // optJSONObject gives null when the key is absent or is not an object. Commission.parse
        // turns that null into a null commission.
        loan = Loan.parse(json.optJSONObject("loan"));
        commission = Commission.parse(json.optJSONObject("commission"));
    }

    protected OrderForm(Parcel in) {
        sum = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        readOnlySum = in.readByte() != 0;
        from = in.readString();
        to = in.readString();
        toName = in.readString();
        toTSCName = in.readString();
        additionalComment = in.readString();
        // readParcelable uses the class name that writeParcelable stored, so a null loan or
        // commission written there reads back as null.
        loan = in.readParcelable(Loan.class.getClassLoader());
        commission = in.readParcelable(Commission.class.getClassLoader());
    }

    @Nullable
    public static OrderForm parse(@Nullable JSONObject json) {
        return json == null ? null : new OrderForm(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sum);
        dest.writeByte((byte) (readOnlySum ? 1 : 0));
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(toName);
        dest.writeString(toTSCName);
        dest.writeString(additionalComment);
        dest.writeParcelable(loan, flags);
        dest.writeParcelable(commission, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The sum as the server wrote it, for the sum textbox. */
    public String getSumS() {
        return sum;
    }

    public boolean isReadOnlySum() {
        return readOnlySum;
    }

    /** Id of the source account or card. */
    public String getFrom() {
        return from;
    }

    /** Id of the account or card to credit (an own transfer's template). */
    public String getTo() {
        return to;
    }

    public String getToName() {
        return toName;
    }

    public String getToTSCName() {
        return toTSCName;
    }

    public String getAdditionalComment() {
        return additionalComment;
    }

    /** The loan paid by this form, if it is a loan payment. */
    public Loan getLoan() {
        return loan;
    }

    public Commission getCommission() {
        return commission;
    }

    /** The commission of the payment and the total with it. */
    public static class Commission implements Parcelable {
        public static final Creator<Commission> CREATOR = new Creator<Commission>() {
            @Override
            public Commission createFromParcel(Parcel in) {
                return new Commission(in);
            }

            @Override
            public Commission[] newArray(int size) {
                return new Commission[size];
            }
        };

        /**
         * The amounts are boxed so that a value the server left out stays distinct from a real
         * zero, which isFilled relies on.
         */
        private final Double commissionAmount;
        private final Currency commissionCurrency;
        private final Double totalAmount;
        private final Currency totalCurrency;

        protected Commission(JSONObject json) {
            commissionAmount = JsonParser.getNullableDouble(json, "commissionAmount");
            commissionCurrency = Currency.parse(JsonParser.getNullableString(json, "commissionCurrency"));
            totalAmount = JsonParser.getNullableDouble(json, "totalAmount");
            totalCurrency = Currency.parse(JsonParser.getNullableString(json, "totalCurrency"));
        }

        protected Commission(Parcel in) {
            // readValue and writeValue keep the null of a missing amount across the Parcel, which
            // a plain readDouble could not do.
            commissionAmount = (Double) in.readValue(Double.class.getClassLoader());
            commissionCurrency = in.readParcelable(Currency.class.getClassLoader());
            totalAmount = (Double) in.readValue(Double.class.getClassLoader());
            totalCurrency = in.readParcelable(Currency.class.getClassLoader());
        }

        @Nullable
        public static Commission parse(@Nullable JSONObject json) {
            return json == null ? null : new Commission(json);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(commissionAmount);
            dest.writeParcelable(commissionCurrency, flags);
            dest.writeValue(totalAmount);
            dest.writeParcelable(totalCurrency, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /** True when the server sent the commission sum. */
        public boolean isFilled() {
            // Only the commission amount is checked; the total may still be absent when this
            // returns true.
            return commissionAmount != null;
        }

        public double getCommissionAmount() {
            // Example: if the JSON has no commissionAmount, isFilled is false and this returns 0,
            // so callers check isFilled before showing a zero commission.
            return commissionAmount == null ? 0 : commissionAmount;
        }

        public Currency getCommissionCurrency() {
            return commissionCurrency;
        }

        public double getTotalAmount() {
            // Gives 0 when totalAmount was missing, whatever isFilled says, since isFilled looks
            // only at the commission amount.
            return totalAmount == null ? 0 : totalAmount;
        }

        public Currency getTotalCurrency() {
            return totalCurrency;
        }
    }
}
