/*
 * Requests the charges for the selected bank and turns the chargesList array of the reply into an
 * ArrayList of SubscriptionCharges. The public CHARGES_LIST constant is both the JSON field read
 * and the bundle key, so callers read the list back under the same name.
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
import ru.taltavia.faktura.multibank.model.SubscriptionCharges;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the charges (fines, taxes) found by the user's subscriptions.
 */
public class ChargesRequest extends Request {

    public static final String URL = "json/getCharges";
    public static final String CHARGES_LIST = "chargesList";

    public ChargesRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // A null reply object is treated like a reply without the array.
        JSONArray jCharges = jObject == null ? null : jObject.optJSONArray(CHARGES_LIST);
        Bundle b = new Bundle();
        // No array in the reply leaves the key out, so the screen gets null.
        if (jCharges != null) {
            ArrayList<SubscriptionCharges> charges = new ArrayList<>(jCharges.length());
            // length is read on every pass. The array is not changed inside the loop, so this is
            // the same count as the capacity above.
            for (int i = 0; i < jCharges.length(); i++) {
                // Entries that are not objects, or that SubscriptionCharges.parse returns null
                // for, are skipped; an array of four with one bad entry may give three.
                SubscriptionCharges charge = SubscriptionCharges.parse(jCharges.optJSONObject(i));
                if (charge != null) charges.add(charge);
            }
            b.putParcelableArrayList(CHARGES_LIST, charges);
        }
        return b;
    }

    public static final Parcelable.Creator<ChargesRequest> CREATOR = new Parcelable.Creator<ChargesRequest>() {
        @Override
        public ChargesRequest createFromParcel(final Parcel in) { return new ChargesRequest(in); }

        @Override
        public ChargesRequest[] newArray(final int size) { return new ChargesRequest[size]; }
    };

    private ChargesRequest(final Parcel in) { super(in); }
}
