/*
 * Sends a point id and a flag telling the server whether the point is a discount partner, and
 * returns the parsed PoiDescription under the literal "saved_bundle_data". There is no state of
 * its own, so parceling only delegates to Request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.PoiDescription;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the description of a point on the map: a discount partner or a bank object (office, ATM).
 */
public class GetPOIDescription extends Request {

    public static final String URL = "json/getPOIDescription";

    public GetPOIDescription(long id, boolean isDiscount) {
        super(URL, NetworkConnection.Method.POST);
        // The same id parameter serves both kinds of point; isDiscount tells the server which kind
        // it names.
        appendParameter("id", id);
        appendParameter("isDiscount", isDiscount);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        // The whole checked reply goes to PoiDescription.parse. The key string is the same one
        // other requests here use, so it only identifies the result within this request's Bundle.
        b.putParcelable("saved_bundle_data", PoiDescription.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<GetPOIDescription> CREATOR = new Parcelable.Creator<GetPOIDescription>() {
        @Override
        public GetPOIDescription createFromParcel(final Parcel in) { return new GetPOIDescription(in); }

        @Override
        public GetPOIDescription[] newArray(final int size) { return new GetPOIDescription[size]; }
    };

    private GetPOIDescription(final Parcel in) { super(in); }
}
