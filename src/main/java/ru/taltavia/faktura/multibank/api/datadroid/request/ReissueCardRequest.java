/*
 * Posts a card's productId and a blockCard flag to the reissue endpoint. The answer only passes
 * through the error handler, so success yields an empty Bundle and nothing from the server is
 * kept. CREATOR and the private Parcel constructor rebuild the request from a Parcel.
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
 * Applies for the reissue of a card (an application of the kind CARD_REISSUE), blocking the current
 * card or not.
 */
public class ReissueCardRequest extends Request {

    public static final String URL = "json/reissueCard";

    public ReissueCardRequest(String productId, boolean blockCard) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
        // blockCard is appended for both values, so a false reaches the server as a parameter
        // rather than being left out.
        appendParameter("blockCard", blockCard);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The JSONObject that processErrors returns is dropped, and only this call sees the
        // answer.
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ReissueCardRequest> CREATOR = new Parcelable.Creator<ReissueCardRequest>() {
        @Override
        public ReissueCardRequest createFromParcel(final Parcel in) { return new ReissueCardRequest(in); }

        @Override
        public ReissueCardRequest[] newArray(final int size) { return new ReissueCardRequest[size]; }
    };

    /**
     * Relies on Request's Parcel constructor to restore the URL, method and parameters.
     */
    private ReissueCardRequest(final Parcel in) { super(in); }
}
