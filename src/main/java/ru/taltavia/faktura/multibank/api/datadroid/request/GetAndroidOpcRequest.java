package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the opaque payment card (OPC) to add a card to Google Pay.
 */
public class GetAndroidOpcRequest extends Request {

    public static final String URL = "json/getAndroidOpc";
    public static final String OPC = "opc";

    public GetAndroidOpcRequest(Card card) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", card.getProductId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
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
