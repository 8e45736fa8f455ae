/*
 * Builds the POST request for the list of deposit products and parses the "products" array of the
 * answer into an ArrayList of DepositProduct. The list is stored under the URL key. The
 * constructor sends the bank id and exactPeriod every time, and the filter only when one is given.
 * Entries that do not parse are dropped, so the list may be shorter than the array. The Parcel
 * constructor and CREATOR rebuild the request through the base class.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.model.DepositProductsHelperFilter;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the deposits that can be opened, filtered by what the user chose.
 */
public class DepositProductsRequest extends Request {

    public static final String URL = "json/depositProducts";

    public DepositProductsRequest(boolean exactPeriod, DepositProductsHelperFilter filter) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        // Always sent, so false is sent explicitly.
        appendParameter("exactPeriod", exactPeriod);
        // The filter goes as its JSON form; no filter means all deposits.
        if (filter != null) appendParameter("filter", new Gson().toJson(filter));
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // optJSONArray returns null when "products" is missing or is not an array. In that case
        // count is 0 and the result is an empty list, never null.
        JSONArray jProducts = jObject.optJSONArray("products");
        int count = jProducts == null ? 0 : jProducts.length();
        // The capacity is the array length, so the list never has to grow.
        ArrayList<DepositProduct> products = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // optJSONObject returns null for entries that are not objects. Whatever
            // DepositProduct.parse returns as null is skipped on the next line. For example, 5
            // entries with one unparsable entry give 4 products.
            DepositProduct product = DepositProduct.parse(jProducts.optJSONObject(i));
            if (product != null) products.add(product);
        }
        Bundle b = new Bundle();
        // Stored as a parcelable list under URL, so the caller reads it back with
        // getParcelableArrayList and the same key.
        b.putParcelableArrayList(URL, products);
        return b;
    }

    public static final Parcelable.Creator<DepositProductsRequest> CREATOR = new Parcelable.Creator<DepositProductsRequest>() {
        @Override
        public DepositProductsRequest createFromParcel(final Parcel in) { return new DepositProductsRequest(in); }

        @Override
        public DepositProductsRequest[] newArray(final int size) { return new DepositProductsRequest[size]; }
    };

    private DepositProductsRequest(final Parcel in) { super(in); }
}
