/*
 * Builds a POST for the card-issue products of the bank selected at construction time. The reply
 * becomes a Bundle with three entries: the parsed card products under the URL constant, the city
 * list under CITIES and the agreement text under CREDIT_AGREEMENT. The Parcel constructor and
 * CREATOR let the request be rebuilt after it is passed as a Parcelable. The class adds no fields
 * of its own, so both just delegate to Request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.CardProduct;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the cards that can be ordered, the cities to receive them in and the credit card agreement.
 */
public class GetCardIssueProductsRequest extends Request {

    public static final String URL = "json/getCardIssueProducts";
    public static final String CITIES = "saved_bundle_data";
    public static final String CREDIT_AGREEMENT = "crragrr";

    public GetCardIssueProductsRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read once, here, so switching banks later does not change a request that
        // is already built.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jProducts = jObject.optJSONArray("products");
        // A missing "products" key, or one that holds no array, gives a count of 0 and an empty
        // list rather than an exception.
        int count = jProducts == null ? 0 : jProducts.length();
        ArrayList<CardProduct> products = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CardProduct product = CardProduct.parse(jProducts.optJSONObject(i));
            // Entries that CardProduct.parse turns into null are dropped, so the list can be
            // shorter than the JSON array.
            if (product != null) products.add(product);
        }
        JSONArray jCities = jObject.optJSONArray("cities");
        Bundle b = new Bundle();
        b.putParcelableArrayList(URL, products);
        // Cities always get a list, which is empty when the key is absent, so readers need no null
        // check for this entry.
        b.putParcelableArrayList(CITIES, jCities == null ? new ArrayList<SelectItem>(0) : SelectItem.parseList(jCities));
        // With no "creditAgreement" key the fallback null is stored, so readers must expect a null
        // string here.
        b.putString(CREDIT_AGREEMENT, jObject.optString("creditAgreement", null));
        return b;
    }

    public static final Parcelable.Creator<GetCardIssueProductsRequest> CREATOR = new Parcelable.Creator<GetCardIssueProductsRequest>() {
        @Override
        public GetCardIssueProductsRequest createFromParcel(final Parcel in) { return new GetCardIssueProductsRequest(in); }

        @Override
        public GetCardIssueProductsRequest[] newArray(final int size) { return new GetCardIssueProductsRequest[size]; }
    };

    private GetCardIssueProductsRequest(final Parcel in) { super(in); }
}
