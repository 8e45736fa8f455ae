/*
 * Posts a category code for one card of a loyalty program and returns the program's categories,
 * parsed by LoyaltyCategories from the checked answer, under URL. The loyalty id, card id and code
 * go out as request parameters. The Parcel constructor and CREATOR let the request travel through
 * a Parcel.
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

/**
 * Activates a loyalty category for a card; the server answers with the updated categories.
 */
public class ActivateLoyaltyCategoryRequest extends Request {

    public static final String URL = "json/activateLoyaltyCategory";

    public ActivateLoyaltyCategoryRequest(long loyaltyId, String cardId, String code) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("loyaltyId", loyaltyId);
        appendParameter("cardId", cardId);
        appendParameter("code", code);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // ErrorHandler checks the answer first; the object it returns is the one handed to
        // LoyaltyCategories.parse.
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        b.putParcelable(URL, LoyaltyCategories.parse(jObject));
        return b;
    }

    public static final Parcelable.Creator<ActivateLoyaltyCategoryRequest> CREATOR = new Parcelable.Creator<ActivateLoyaltyCategoryRequest>() {
        @Override
        public ActivateLoyaltyCategoryRequest createFromParcel(final Parcel in) { return new ActivateLoyaltyCategoryRequest(in); }

        @Override
        public ActivateLoyaltyCategoryRequest[] newArray(final int size) { return new ActivateLoyaltyCategoryRequest[size]; }
    };

    /**
     * Relies on the superclass to restore everything; this class keeps no fields.
     */
    private ActivateLoyaltyCategoryRequest(final Parcel in) { super(in); }
}
