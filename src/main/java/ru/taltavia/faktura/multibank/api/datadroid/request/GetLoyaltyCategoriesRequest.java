/*
 * Requests the loyalty categories for one loyalty id and card id and returns them parsed in a
 * bundle. The raw output goes through the error handler first, and the parsed object is stored
 * under the endpoint URL string.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.LoyaltyCategories;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class GetLoyaltyCategoriesRequest extends Request {
    public final static String URL = "json/getLoyaltyCategories";


    /**
     * Both ids are sent exactly as given. Unlike several other requests in this package, no
     * selected bank id is added.
     */
    public GetLoyaltyCategoriesRequest(long loyaltyId, String cardId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("loyaltyId", loyaltyId);
        appendParameter("cardId", cardId);
    }

    @Override
    public Bundle parse(final String output) throws JSONException, CustomRequestException {

        JSONObject jObject = ErrorHandler.processErrors(output);

        // The processed object goes straight to the categories parser, and its result is put in
        // the bundle unchanged.
        LoyaltyCategories loyaltyCategories = LoyaltyCategories.parse(jObject);

        Bundle b = new Bundle();
        b.putParcelable(URL, loyaltyCategories);
        return b;
    }

    public static final Parcelable.Creator<GetLoyaltyCategoriesRequest> CREATOR = new Parcelable.Creator<GetLoyaltyCategoriesRequest>() {
        @Override
        public GetLoyaltyCategoriesRequest createFromParcel(final Parcel in) { return new GetLoyaltyCategoriesRequest(in); }

        @Override
        public GetLoyaltyCategoriesRequest[] newArray(final int size) { return new GetLoyaltyCategoriesRequest[size]; }
    };

    private GetLoyaltyCategoriesRequest(final Parcel in) { super(in); }
}
