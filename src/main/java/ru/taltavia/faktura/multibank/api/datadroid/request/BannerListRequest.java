/*
 * Requests the selected bank's banners and turns the reply's banners array into an ArrayList of
 * Banner, stored under the URL key. parse always puts a list, so the caller gets an empty list
 * rather than null when the reply has no banners.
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
import ru.taltavia.faktura.multibank.model.Banner;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the banners of the selected bank.
 */
public class BannerListRequest extends Request {

    public static final String URL = "json/bannerList";

    public BannerListRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // A null reply object or a missing banners key both lead to count 0 and an empty list.
        JSONArray jBanners = jObject == null ? null : jObject.optJSONArray("banners");
        int count = jBanners == null ? 0 : jBanners.length();
        // The list is sized to the array length up front; skipped entries only leave spare
        // capacity.
        ArrayList<Banner> banners = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // optJSONObject gives null for an entry that is not an object, and any entry
            // Banner.parse returns null for is dropped. With three entries, one of them a plain
            // string, the list may hold only two banners.
            Banner banner = Banner.parse(jBanners.optJSONObject(i));
            if (banner != null) banners.add(banner);
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList(URL, banners);
        return b;
    }

    public static final Parcelable.Creator<BannerListRequest> CREATOR = new Parcelable.Creator<BannerListRequest>() {
        @Override
        public BannerListRequest createFromParcel(final Parcel in) { return new BannerListRequest(in); }

        @Override
        public BannerListRequest[] newArray(final int size) { return new BannerListRequest[size]; }
    };

    private BannerListRequest(final Parcel in) { super(in); }
}
