/*
 * Sends a new-card order with product, currency, payment system, card type, holder, codeword,
 * department, SMS and digital options, and reports success only as a parse that returns without
 * throwing. The returned Bundle is always empty. The Parcel constructor and CREATOR restore base
 * state only.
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
 * Orders a new card.
 */
public class IssueCardRequest extends Request {

    public static final String URL = "json/issueCard";

    public IssueCardRequest(long productId, String currencyCode, String systemId, String typeId, String cardholder, String codeword, String department, Boolean smsInforming, boolean digital) {
        super(URL, NetworkConnection.Method.POST);
        // The long product id is appended directly; the other values follow in the server's field
        // names.
        appendParameter("productId", productId);
        appendParameter("currency", currencyCode);
        appendParameter("systemId", systemId);
        appendParameter("typeId", typeId);
        appendParameter("cardholder", cardholder);
        appendParameter("codeword", codeword);
        appendParameter("department", department);
        // Boxed, so a null can reach appendParameter and the SMS choice can be left unset, unlike
        // digital, which is always true or false.
        appendParameter("smsInforming", smsInforming);
        appendParameter("digital", digital);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The returned object is ignored; this call is here only for its errors, which are thrown
        // to the caller.
        ErrorHandler.processErrors(output);
        // An empty Bundle means the order was accepted.
        return new Bundle();
    }

    public static final Parcelable.Creator<IssueCardRequest> CREATOR = new Parcelable.Creator<IssueCardRequest>() {
        @Override
        public IssueCardRequest createFromParcel(final Parcel in) { return new IssueCardRequest(in); }

        @Override
        public IssueCardRequest[] newArray(final int size) { return new IssueCardRequest[size]; }
    };

    private IssueCardRequest(final Parcel in) { super(in); }
}
