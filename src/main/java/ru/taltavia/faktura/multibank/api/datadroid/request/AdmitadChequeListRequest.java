/*
 * Fetches the user's cheque list with one POST that carries only the selected bank id. The whole
 * processed reply goes to AdmitadChequeList.parse, and the parsed result is returned as a
 * Parcelable under the URL key. The private Parcel constructor and CREATOR let the request be
 * rebuilt from a parcel through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AdmitadChequeList;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the Admitad cashback cheques of the user.
 */
public class AdmitadChequeListRequest extends Request {

    public static final String URL = "json/admitadChequeList";

    public AdmitadChequeListRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is taken when the request is constructed, not when it is sent.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The whole processed reply, not one field of it, is handed to AdmitadChequeList.parse.
        b.putParcelable(URL, AdmitadChequeList.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<AdmitadChequeListRequest> CREATOR = new Parcelable.Creator<AdmitadChequeListRequest>() {
        @Override
        public AdmitadChequeListRequest createFromParcel(final Parcel in) { return new AdmitadChequeListRequest(in); }

        @Override
        public AdmitadChequeListRequest[] newArray(final int size) { return new AdmitadChequeListRequest[size]; }
    };

    private AdmitadChequeListRequest(final Parcel in) { super(in); }
}
