/*
 * Posts a loan payment with the loan, the sum, the source account and 3-D Secure data. Parsing,
 * template options and verification come from PayRequest. The result is therefore the completed
 * operation under "op_inf", unless a commission type was set.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Pays a loan from an account.
 */
public class PayCreditRequest extends PayRequest {

    public static final String URL = "json/payCredit";

    public PayCreditRequest(long loanId, Object amount, String fromAccount, String templateId, String pfmCategory, String threeDsMethodCompInd, String threeDsServerTransId, String threeDsMethodUrl, boolean code19AlreadyTaken) {
        super(URL, NetworkConnection.Method.POST, templateId, pfmCategory);
        appendParameter("loanId", loanId);
        // The amount may be any object and is sent as its String.valueOf text, so the Integer 1500
        // becomes "1500". A null amount stays null instead of becoming the text "null".
        appendParameter("amount", amount == null ? null : String.valueOf(amount));
        appendParameter("fromAccount", fromAccount);
        // 3-D Secure 2.0 data of the payer's card, when the card check asked for it.
        appendParameter("threeDSCompInd", threeDsMethodCompInd);
        appendParameter("threeDSServerTransID", threeDsServerTransId);
        appendParameter("threeDSMethodURL", threeDsMethodUrl);
        appendParameter("code19AlreadyTaken", code19AlreadyTaken);
    }

    public static final Parcelable.Creator<PayCreditRequest> CREATOR = new Parcelable.Creator<PayCreditRequest>() {
        @Override
        public PayCreditRequest createFromParcel(final Parcel in) { return new PayCreditRequest(in); }

        @Override
        public PayCreditRequest[] newArray(final int size) { return new PayCreditRequest[size]; }
    };

    protected PayCreditRequest(final Parcel in) { super(in); }
}
