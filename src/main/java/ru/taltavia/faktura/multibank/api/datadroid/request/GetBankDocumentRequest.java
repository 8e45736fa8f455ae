/*
 * Sends a POST that asks the bank for a document, with the bank id, the document kind and a free
 * text. The answer is only checked for errors, and an empty Bundle means success. The Parcel
 * constructor and CREATOR rebuild the request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Asks the bank for a document (a certificate, a statement): the request joins the client's
 * documents.
 */
public class GetBankDocumentRequest extends Request {

    public static final String URL = "json/getBankDocument";

    public GetBankDocumentRequest(String document, String text) {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read once, here. A request built before a bank switch keeps the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        appendParameter("document", document);
        // document and text are sent exactly as given, even when they are null.
        appendParameter("text", text);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The parsed answer is discarded. The call only makes an error answer surface as an
        // exception.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<GetBankDocumentRequest> CREATOR = new Parcelable.Creator<GetBankDocumentRequest>() {
        @Override
        public GetBankDocumentRequest createFromParcel(final Parcel in) { return new GetBankDocumentRequest(in); }

        @Override
        public GetBankDocumentRequest[] newArray(final int size) { return new GetBankDocumentRequest[size]; }
    };

    private GetBankDocumentRequest(final Parcel in) { super(in); }
}
