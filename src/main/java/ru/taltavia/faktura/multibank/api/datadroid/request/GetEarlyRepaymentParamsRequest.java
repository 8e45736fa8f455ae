/*
 * Sends the loan id and hands the whole checked reply object to EarlyRepaymentParams.parse,
 * storing the result with the URL constant as its key. There is no state of its own, so parceling
 * only delegates to Request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.EarlyRepaymentParams;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * The terms of an early repayment of the loan: the sums and dates of a full and of a partial one,
 * the ways of the reduction allowed and the info block.
 */
public class GetEarlyRepaymentParamsRequest extends Request {

    public static final String URL = "json/getEarlyRepaymentParams";

    /**
     * The loan id is the only parameter; no bank id is sent with this request.
     */
    public GetEarlyRepaymentParamsRequest(long loanId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("loanId", loanId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The key is the endpoint path itself, so receivers read the result with
        // GetEarlyRepaymentParamsRequest.URL.
        b.putParcelable(URL, EarlyRepaymentParams.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<GetEarlyRepaymentParamsRequest> CREATOR = new Parcelable.Creator<GetEarlyRepaymentParamsRequest>() {
        @Override
        public GetEarlyRepaymentParamsRequest createFromParcel(final Parcel in) { return new GetEarlyRepaymentParamsRequest(in); }

        @Override
        public GetEarlyRepaymentParamsRequest[] newArray(final int size) { return new GetEarlyRepaymentParamsRequest[size]; }
    };

    private GetEarlyRepaymentParamsRequest(final Parcel in) { super(in); }
}
