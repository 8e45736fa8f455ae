/*
 * Builds a POST that sends one card's product id and turns the answer into a Bundle holding the
 * loyalty cabinet link under the key "url". The Parcel constructor and CREATOR let the request be
 * rebuilt after it is passed as a Parcelable, and the subclass adds no fields of its own.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the link to the personal loyalty cabinet of a card.
 */
public class GetPersonalLoyaltyCabinetInfoRequest extends Request {

    public static final String URL = "json/getPersonalLoyaltyCabinetInfo";

    public GetPersonalLoyaltyCabinetInfoRequest(String productId) {
        super(URL, NetworkConnection.Method.POST);
        // The id is sent as given; a null id is passed straight to appendParameter.
        appendParameter("productId", productId);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The answer goes through ErrorHandler.processErrors before any field is read, and only
        // the object it returns is used; its exceptions reach the caller through the throws
        // clause.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The fallback null means a listener gets null, not an empty string, when the answer has
        // no "url" key.
        b.putString("url", jObject.optString("url", null));
        return b;
    }

    public static final Parcelable.Creator<GetPersonalLoyaltyCabinetInfoRequest> CREATOR = new Parcelable.Creator<GetPersonalLoyaltyCabinetInfoRequest>() {
        @Override
        public GetPersonalLoyaltyCabinetInfoRequest createFromParcel(final Parcel in) { return new GetPersonalLoyaltyCabinetInfoRequest(in); }

        @Override
        public GetPersonalLoyaltyCabinetInfoRequest[] newArray(final int size) { return new GetPersonalLoyaltyCabinetInfoRequest[size]; }
    };

    /**
     * Only base-class state is restored, because the constructor's productId lives in the appended
     * parameters.
     */
    private GetPersonalLoyaltyCabinetInfoRequest(final Parcel in) { super(in); }
}
