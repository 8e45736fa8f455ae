/*
 * Sends a POST that shows or hides one product of the currently selected bank, then uses the reply
 * both to refresh the main page across the app and to report which product was changed. The
 * constructor keeps the bank id, product id and flag as fields and as parameters. parse rebuilds
 * MainPageInfo from the reply's mainPage object, broadcasts it locally, then fills the result
 * Bundle. writeToParcel and the private parcel constructor carry the three fields across a Parcel
 * in the same order.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.MainPageInfo;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class ProductVisibilityRequest extends Request
{
    private static final String URL = "json/setProductVisibility";
    public static final String PRODUCT_ID = "parent_pr_id";
    public static final String PARENT_PRODUCT_ID = "pr_id";

    /**
     * Captured once at construction, so parse builds the main page for the bank selected at that
     * moment, even if the selection changes before the reply arrives.
     */
    private long bankId;
    private String productId;
    private boolean visible;

    public ProductVisibilityRequest(final String productId, final boolean visible)
    {
        super(URL, NetworkConnection.Method.POST);
        this.bankId = BanksHelper.getSelectedBankId();

        this.productId = productId;
        this.visible = visible;

        appendParameter("bankId", bankId);
        appendParameter("productId", productId);
        appendParameter("visible", visible);
    }

    @Override
    public Bundle parse(String response) throws JSONException, CustomRequestException
    {
        JSONObject rootObject = ErrorHandler.processErrors(response);
        // A null root yields a null mainPage object here rather than an exception.
        JSONObject mainPageObject = rootObject == null ? null : rootObject.optJSONObject("mainPage");
        MainPageInfo info = MainPageInfo.parse(mainPageObject, bankId);
        Intent broadcast = GetMainPageRequest.getIntent(info);
        // The refreshed main page goes out as an in-process local broadcast, so any receiver
        // registered for it can update.
        LocalBroadcastManager.getInstance(FakturaApp.getAppContext()).sendBroadcast(broadcast);

        Bundle result = new Bundle();
        result.putString(PRODUCT_ID, productId);

        // optString returns an empty string when productId is absent, so a reply without it gives
        // "" here, not null.
        String serverProductId = (rootObject == null) ? null : rootObject.optString("productId");
        // The server id is stored only when it differs: requesting "42" with a reply id of "42"
        // stores nothing under PARENT_PRODUCT_ID, while a reply id of "7" stores "7"; a null
        // request id always stores the server value.
        if (productId == null || !productId.equals(serverProductId))
        {
            result.putString(PARENT_PRODUCT_ID, serverProductId);
        }

        // The requested visibility is echoed back under saved_bundle_data.
        result.putBoolean("saved_bundle_data", visible);

        return result;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);

        // The order of these writes must match the read order in the parcel constructor, or the
        // fields come back shifted.
        dest.writeLong(bankId);
        dest.writeString(productId);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    private ProductVisibilityRequest(final Parcel in)
    {
        super(in);

        bankId = in.readLong();
        productId = in.readString();
        // Any byte other than 1 reads back as false.
        visible = in.readByte() == 1;
    }

    public static final Parcelable.Creator<ProductVisibilityRequest> CREATOR = new Parcelable.Creator<ProductVisibilityRequest>()
    {
        public ProductVisibilityRequest createFromParcel(final Parcel in) { return new ProductVisibilityRequest(in); }
        public ProductVisibilityRequest[] newArray(final int size) { return new ProductVisibilityRequest[size]; }
    };
}
