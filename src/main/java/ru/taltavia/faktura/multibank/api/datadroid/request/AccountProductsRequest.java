/*
 * Asks for the account products of the bank selected in BanksHelper and returns them as a list of
 * AccountProduct under URL. The CREATOR and Parcel constructor let the request pass through a
 * Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AccountProduct;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the accounts the bank opens.
 */
public class AccountProductsRequest extends Request {

    public static final String URL = "json/getAccountProducts";

    public AccountProductsRequest() {
        super(URL, NetworkConnection.Method.POST);
        // The bank id is read when the request is built, so a later change of the selected bank
        // does not alter its parameters.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jProducts = jObject.optJSONArray("products");
        // A missing products array gives a count of 0 and an empty list, not an error.
        int count = jProducts == null ? 0 : jProducts.length();
        ArrayList<AccountProduct> products = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Items for which AccountProduct.parse returns null are skipped, so three items with
            // one rejected give a list of two.
            AccountProduct product = AccountProduct.parse(jProducts.optJSONObject(i));
            if (product != null) products.add(product);
        }
        Bundle b = new Bundle();
        // The list is stored even when empty, so a reader finds an empty list under URL rather
        // than nothing.
        b.putParcelableArrayList(URL, products);
        return b;
    }

    public static final Parcelable.Creator<AccountProductsRequest> CREATOR = new Parcelable.Creator<AccountProductsRequest>() {
        @Override
        public AccountProductsRequest createFromParcel(final Parcel in) { return new AccountProductsRequest(in); }

        @Override
        public AccountProductsRequest[] newArray(final int size) { return new AccountProductsRequest[size]; }
    };

    private AccountProductsRequest(final Parcel in) { super(in); }
}
