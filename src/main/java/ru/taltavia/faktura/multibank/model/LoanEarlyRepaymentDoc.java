package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An application for early repayment of a loan in the document list.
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

    protected LoanEarlyRepaymentDoc(JSONObject json) {
        super(json);
    }

    protected LoanEarlyRepaymentDoc(Parcel in) {
        super(in);
    }

    @Nullable
    public static LoanEarlyRepaymentDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new LoanEarlyRepaymentDoc(json);
    }
}
