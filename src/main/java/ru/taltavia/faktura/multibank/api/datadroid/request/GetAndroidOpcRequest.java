/*
 * Fetches the opc string for a card and passes it on through the listener chain. The constructor
 * keeps the card and sends its product id. addListener wraps the screen's listener with
 * AndroidPayApi.opcListener, which receives the same card. parse stores the "opc" value under the
 * OPC key. The Parcel constructor and CREATOR rebuild only the base state.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayApi;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.listener.RequestListener;

/**
 * Loads the opaque payment card (OPC) to add a card to Google Pay.
 */
public class GetAndroidOpcRequest extends Request {

    public static final String URL = "json/getAndroidOpc";
    public static final String OPC = "opc";

    /** The card to add (not in the parcel: only the app's side hands the OPC on). */
    private Card card;

    public GetAndroidOpcRequest(Card card) {
        super(URL, NetworkConnection.Method.POST);
        this.card = card;
        // card must not be null, because its product id is read here. The id is read once, when
        // the request is constructed.
        appendParameter("productId", card.getProductId());
    }

    /** The screen's listener gets the answer, then the OPC goes to the wallet. */
    @Override
    public ru.taltavia.faktura.network.request.Request addListener(RequestListener listener) {
        // A null listener stays null instead of being wrapped. The return type is written out in
        // full because the simple name Request here means this package's base class.
        return super.addListener(listener == null ? null : AndroidPayApi.opcListener(card, listener));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // If processErrors throws, no opc is read and the wrapped listener gets no bundle.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // optString with a null fallback gives null when "opc" is absent, so the listener must
        // handle a null value.
        b.putString(OPC, jObject.optString(OPC, null));
        return b;
    }

    public static final Parcelable.Creator<GetAndroidOpcRequest> CREATOR = new Parcelable.Creator<GetAndroidOpcRequest>() {
        @Override
        public GetAndroidOpcRequest createFromParcel(final Parcel in) { return new GetAndroidOpcRequest(in); }

        @Override
        public GetAndroidOpcRequest[] newArray(final int size) { return new GetAndroidOpcRequest[size]; }
    };

    private GetAndroidOpcRequest(final Parcel in) { super(in); }
}
