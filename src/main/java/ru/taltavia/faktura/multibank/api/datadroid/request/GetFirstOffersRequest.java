/*
 * Asks the server for first offers for the currently selected bank and turns the reply into a list
 * of free documents. Parsing runs the raw output through the error handler and parses each entry
 * of the "offers" array. It drops entries that fail to parse or whose id the offers helper already
 * holds. The list, possibly empty but never null, goes into the bundle under the first-offers key.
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
import ru.taltavia.faktura.multibank.datamanager.OffersHelper;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class GetFirstOffersRequest extends Request {
    public static final String URL = "json/getFirstOffers";
    public static final String BUNDLE_EXTRA_FIRST_OFFERS_RESPONSE =
            "com.ftc.faktura.extra.FirstOffersResponse";

    public GetFirstOffersRequest() {
        super(URL, NetworkConnection.Method.POST);

        // The count is sent as the string "5". The bank id is read once here, so the request
        // targets whichever bank was selected when it was built.
        appendParameter("count", "5");
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jOffers = jObject == null ? null : jObject.optJSONArray("offers");
        ArrayList<FreeDoc> offers = new ArrayList<FreeDoc>(jOffers == null ? 0 : jOffers.length());
        int count = jOffers == null ? 0 : jOffers.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                FreeDoc freeDoc = FreeDoc.parse(jOffers.optJSONObject(i));
                // Example: if 5 entries arrive, one fails to parse and one has an id the offers
                // helper already contains, 3 end up in the list.
                if (freeDoc != null && !OffersHelper.contain(freeDoc.getAnyId())) {
                    offers.add(freeDoc);
                }
            }
        }

        Bundle b = new Bundle();
        b.putParcelableArrayList(BUNDLE_EXTRA_FIRST_OFFERS_RESPONSE, offers);
        return b;
    }

    public static final Parcelable.Creator<GetFirstOffersRequest> CREATOR = new Parcelable.Creator<GetFirstOffersRequest>() {
        @Override
        public GetFirstOffersRequest createFromParcel(final Parcel in) { return new GetFirstOffersRequest(in); }

        @Override
        public GetFirstOffersRequest[] newArray(final int size) { return new GetFirstOffersRequest[size]; }
    };

    private GetFirstOffersRequest(final Parcel in) { super(in); }
}
