/*
 * Requests the user's products of the selected bank, optionally narrowed by a TypeMode, and
 * returns the parsed ProductsInfo under BUNDLE_EXTRA_RESPONSE. The mode is kept in a field because
 * ProductsInfo.parse needs it along with the reply. It is also the one extra value the Parcel
 * methods write and read after Request's own data.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the products of the user (accounts, cards, deposits, loans) of the selected bank.
 */
public class GetFinancesRequest extends Request {

    public static final String URL = "json/getFinances";
    public static final String BUNDLE_EXTRA_RESPONSE = "com.ftc.faktura.extra.productResponse";

    /**
     * May be null, meaning that no mode was chosen; parse passes it on as it is.
     */
    private ProductsInfo.TypeMode typeMode;

    /** Accounts with their cards only, e.g. to find a card from a deep link. */
    public static GetFinancesRequest newAccountsRequest() {
        return new GetFinancesRequest(ProductsInfo.TypeMode.ACCOUNTS);
    }

    public GetFinancesRequest(ProductsInfo.TypeMode typeMode) {
        super(URL, NetworkConnection.Method.POST);
        this.typeMode = typeMode;
        // The bank id is read once, at construction, so a request built before a bank switch still
        // carries the old id.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        // A null mode gives a null value for typeMode; otherwise the enum constant's name, for
        // example ACCOUNTS, is sent.
        String mode = typeMode == null ? null : typeMode.name();
        appendParameter("typeMode", mode);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        Bundle b = new Bundle();
        b.putParcelable(BUNDLE_EXTRA_RESPONSE, ProductsInfo.parse(jObject, typeMode));
        return b;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // writeSerializable also handles a null enum, and the constructor below reads the value in
        // the same position after super(in).
        dest.writeSerializable(typeMode);
    }

    public static final Parcelable.Creator<GetFinancesRequest> CREATOR = new Parcelable.Creator<GetFinancesRequest>() {
        @Override
        public GetFinancesRequest createFromParcel(final Parcel in) { return new GetFinancesRequest(in); }

        @Override
        public GetFinancesRequest[] newArray(final int size) { return new GetFinancesRequest[size]; }
    };

    private GetFinancesRequest(final Parcel in) {
        super(in);
        typeMode = (ProductsInfo.TypeMode) in.readSerializable();
    }
}
