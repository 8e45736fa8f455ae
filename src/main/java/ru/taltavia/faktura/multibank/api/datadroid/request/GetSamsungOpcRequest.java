/*
 * Requests the opaque payment card needed to push one card into the Samsung Pay wallet and returns
 * it under the "opc" key. The constructor sends the card's product id with the wallet and device
 * ids. addListener wraps every screen listener with SamsungPayApi.opcListener, so the wrapped
 * listener is the one registered with the base request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayApi;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.listener.RequestListener;

/**
 * Loads the opaque payment card (OPC) to add a card to Samsung Pay.
 */
public class GetSamsungOpcRequest extends Request {

    public static final String URL = "json/getSamsungOpc";
    /**
     * This key is used both to read the answer field and to store it in the result Bundle.
     */
    public static final String OPC = "opc";

    public GetSamsungOpcRequest(Card card, String walletId, String deviceId) {
        super(URL, NetworkConnection.Method.POST);
        // The card must be non-null, because its product id is read here.
        appendParameter("productId", card.getProductId());
        appendParameter("walletId", walletId);
        appendParameter("deviceId", deviceId);
    }

    /** The screen's listener gets the answer, then the OPC goes to the wallet. */
    @Override
    public ru.taltavia.faktura.network.request.Request addListener(RequestListener listener) {
        // A null listener is passed through unwrapped, so opcListener is never called with null.
        return super.addListener(listener == null ? null : SamsungPayApi.opcListener(listener));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The value is null when the answer has no "opc" field, and the wrapping listener receives
        // it that way.
        b.putString(OPC, jObject.optString(OPC, null));
        return b;
    }

    public static final Parcelable.Creator<GetSamsungOpcRequest> CREATOR = new Parcelable.Creator<GetSamsungOpcRequest>() {
        @Override
        public GetSamsungOpcRequest createFromParcel(final Parcel in) { return new GetSamsungOpcRequest(in); }

        @Override
        public GetSamsungOpcRequest[] newArray(final int size) { return new GetSamsungOpcRequest[size]; }
    };

    private GetSamsungOpcRequest(final Parcel in) { super(in); }
}
