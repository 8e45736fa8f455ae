/*
 * Sends the raw text of a scanned payment QR code, the service id and the selected bank, and gets
 * back the parameters of the payment form. parse returns them as a QrFormParams parcelable under
 * the URL key.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.QrFormParams;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Turns the text of a scanned payment QR code into the form of the payment.
 */
public class QrFormParamsRequest extends Request {

    public static final String URL = "json/qrFormParams";

    public QrFormParamsRequest(String qrText, String serviceId) {
        super(URL, NetworkConnection.Method.POST);
        // The QR text is sent as scanned, without parsing; reading it is left to the server.
        appendParameter("qrText", qrText);
        appendParameter("serviceId", serviceId);
        // The bank is the one selected when the request is built.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The result is stored under the request's URL string, so callers look it up with
        // QrFormParamsRequest.URL.
        b.putParcelable(URL, QrFormParams.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<QrFormParamsRequest> CREATOR = new Parcelable.Creator<QrFormParamsRequest>() {
        @Override
        public QrFormParamsRequest createFromParcel(final Parcel in) { return new QrFormParamsRequest(in); }

        @Override
        public QrFormParamsRequest[] newArray(final int size) { return new QrFormParamsRequest[size]; }
    };

    private QrFormParamsRequest(final Parcel in) { super(in); }
}
