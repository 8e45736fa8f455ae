/*
 * Posts the raw QR text together with the selected bank id. It returns the server's reply message,
 * if there is one, as a String under the URL key. Errors in the reply are handled by ErrorHandler
 * before the message is read.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the text of a scanned purchase receipt QR code for Admitad cashback.
 */
public class AdmitadQrCodeCashBackRequest extends Request {

    public static final String URL = "json/admitadQrCodeCashBack";

    public AdmitadQrCodeCashBackRequest(String qrCode) {
        super(URL, NetworkConnection.Method.POST);
        // The QR text is sent unchanged; no parsing of the receipt happens on the device.
        appendParameter("qrCode", qrCode);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // optString with a null fallback gives null both when the reply object is missing and when
        // it has no message key.
        Bundle b = new Bundle();
        // An empty message makes the screen show its own success text.
        b.putString(URL, jObject == null ? null : jObject.optString("message", null));
        return b;
    }

    public static final Parcelable.Creator<AdmitadQrCodeCashBackRequest> CREATOR = new Parcelable.Creator<AdmitadQrCodeCashBackRequest>() {
        @Override
        public AdmitadQrCodeCashBackRequest createFromParcel(final Parcel in) { return new AdmitadQrCodeCashBackRequest(in); }

        @Override
        public AdmitadQrCodeCashBackRequest[] newArray(final int size) { return new AdmitadQrCodeCashBackRequest[size]; }
    };

    private AdmitadQrCodeCashBackRequest(final Parcel in) { super(in); }
}
