/*
 * Asks for the Faster Payments System banks of the selected bank and builds a BankSelectItem from
 * each entry's id, name and icon strings. These are returned as one list under the URL constant.
 * Parcel support only delegates to Request.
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
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSelectItem;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the banks a transfer through the Faster Payments System can go to (the payee's bank to
 * choose in the transfer by phone).
 */
public class GetFpsBanksRequest extends Request {

    public static final String URL = "json/getFpsBanks";

    public GetFpsBanksRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jBanks = jObject.optJSONArray("banks");
        // Sized from the array, or 0 when "banks" is missing; the null check in the loop then runs
        // no iterations.
        ArrayList<BankSelectItem> banks = new ArrayList<>(jBanks == null ? 0 : jBanks.length());
        for (int i = 0; jBanks != null && i < jBanks.length(); i++) {
            JSONObject bank = jBanks.optJSONObject(i);
            // Array elements that are not JSON objects are skipped. Objects missing a field still
            // produce an item, with that field read through getNullableString.
            if (bank != null) {
                banks.add(new BankSelectItem(JsonParser.getNullableString(bank, "id"),
                        JsonParser.getNullableString(bank, "name"), JsonParser.getNullableString(bank, "icon")));
            }
        }
        Bundle b = new Bundle();
        // The list is present under the key even when it is empty.
        b.putParcelableArrayList(URL, banks);
        return b;
    }

    public static final Parcelable.Creator<GetFpsBanksRequest> CREATOR = new Parcelable.Creator<GetFpsBanksRequest>() {
        @Override
        public GetFpsBanksRequest createFromParcel(final Parcel in) { return new GetFpsBanksRequest(in); }

        @Override
        public GetFpsBanksRequest[] newArray(final int size) { return new GetFpsBanksRequest[size]; }
    };

    private GetFpsBanksRequest(final Parcel in) {
        super(in);
    }
}
