/*
 * Submits an early loan repayment application: full or partial, the debit account, amount and
 * date, and for a partial one the mode AMOUNT or TERM. Success is a parse that returns without
 * throwing; the returned Bundle is always empty. The Parcel constructor and CREATOR restore only
 * base state, because everything is held in appended parameters.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * An application for the early repayment of a loan: in full or in part, on a date, from an
 * account; a partial one lowers the payment (AMOUNT) or shortens the term (TERM). The bank keeps it
 * among the documents.
 */
public class LoanEarlyRepaymentRequest extends Request {

    public static final String URL = "json/loanEarlyRepaymentRequest";

    /**
     * @param mode AMOUNT or TERM for a partial repayment, null for a full one
     */
    public LoanEarlyRepaymentRequest(long loanId, String fromAccount, String amount, String date,
                                     boolean full, String mode) {
        // Values are sent as given; this constructor does not check that mode is null when full is
        // true.
        super(URL, NetworkConnection.Method.POST);
        appendParameter("loanId", loanId);
        appendParameter("fromAccount", fromAccount);
        // Amount and date are strings, so their format is whatever the caller passes.
        appendParameter("amount", amount);
        appendParameter("date", date);
        appendParameter("full", full);
        // For a full repayment, mode is null and is passed to appendParameter as null.
        appendParameter("mode", mode);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // Only the thrown errors matter; the returned object is discarded.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<LoanEarlyRepaymentRequest> CREATOR = new Parcelable.Creator<LoanEarlyRepaymentRequest>() {
        @Override
        public LoanEarlyRepaymentRequest createFromParcel(final Parcel in) { return new LoanEarlyRepaymentRequest(in); }

        @Override
        public LoanEarlyRepaymentRequest[] newArray(final int size) { return new LoanEarlyRepaymentRequest[size]; }
    };

    private LoanEarlyRepaymentRequest(final Parcel in) { super(in); }
}
