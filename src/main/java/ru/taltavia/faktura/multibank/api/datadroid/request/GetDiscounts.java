/*
 * Downloads the partner discounts of the selected bank and writes them to local storage instead of
 * returning them. The discount list goes to DiscountsDbHelper, and each partner's map points go to
 * the cache table. The load time kept in the preferences drives checkNeedRequest, which tells
 * callers whether to run this request, and deleteLastDate clears it to force the next run. The
 * returned Bundle is always empty, so listeners only learn that the load finished.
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
import ru.taltavia.faktura.multibank.api.db.CacheDbHelper;
import ru.taltavia.faktura.multibank.api.db.DiscountsDbHelper;
import ru.taltavia.faktura.multibank.map.DiscountMapFragment;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Discount;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the discounts of the bank partners into the discounts database. The load is repeated
 * when the lifetime given by the cache settings (a day by default) has passed.
 */
public class GetDiscounts extends Request {

    public static final String URL = "json/getDiscounts";
    private static final String LAST_DATE_KEY = "discounts_last_date";
    /**
     * Passed to getLifetime as the default; 24 * 60 * 60 = 86,400 seconds, which is one day.
     */
    private static final long DEFAULT_LIFETIME_SECONDS = 24 * 60 * 60;

    public GetDiscounts() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    /** True when the discounts were never loaded or are older than their lifetime. */
    public static boolean checkNeedRequest() {
        long last = FakturaApp.getPrefs().getLong(LAST_DATE_KEY, 0);
        // Seconds are turned into milliseconds so they can be compared with currentTimeMillis;
        // with the default, 86,400 × 1000 = 86,400,000 ms.
        long lifetime = GetCacheSettingsRequest.getLifetime("discounts", DEFAULT_LIFETIME_SECONDS) * 1000;
        // Example: loaded at time T and checked at T + 25 h gives 90,000,000 ms > 86,400,000 ms,
        // so true; at T + 23 h the result is false. A stored 0, or no key after deleteLastDate,
        // always gives true.
        return last == 0 || System.currentTimeMillis() - last > lifetime;
    }

    /** Forgets the load date, so the next check asks the server again. */
    public static void deleteLastDate() {
        FakturaApp.getPrefs().edit().remove(LAST_DATE_KEY).apply();
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jDiscounts = jObject.optJSONArray("discounts");
        int count = jDiscounts == null ? 0 : jDiscounts.length();
        ArrayList<Discount> discounts = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Discount discount = Discount.parse(jDiscounts.optJSONObject(i));
            if (discount != null) {
                discounts.add(discount);
                // the partner's points on the map, kept as their JSON text for DiscountMapFragment
                JSONArray jPoints = jDiscounts.optJSONObject(i).optJSONArray("points");
                ArrayList<String> points = new ArrayList<>();
                for (int j = 0; jPoints != null && j < jPoints.length(); j++) {
                    JSONObject point = jPoints.optJSONObject(j);
                    if (point != null) points.add(point.toString());
                }
                // Stored even when the point list is empty, so every parsed discount gets a points
                // entry keyed by its id.
                CacheDbHelper.getInstance().putList(CacheDbHelper.TABLE_DISCOUNTS,
                        DiscountMapFragment.pointsKey(String.valueOf(discount.getId())), points);
            }
        }
        // The whole list is saved in one call after the loop. An exception while parsing skips
        // this save and the date update below.
        DiscountsDbHelper.saveDiscounts(discounts);
        // The date is written only after the save, so a failed load keeps the old date and the
        // next check asks again.
        FakturaApp.getPrefs().edit().putLong(LAST_DATE_KEY, System.currentTimeMillis()).apply();
        return new Bundle();
    }

    public static final Parcelable.Creator<GetDiscounts> CREATOR = new Parcelable.Creator<GetDiscounts>() {
        @Override
        public GetDiscounts createFromParcel(final Parcel in) { return new GetDiscounts(in); }

        @Override
        public GetDiscounts[] newArray(final int size) { return new GetDiscounts[size]; }
    };

    private GetDiscounts(final Parcel in) { super(in); }
}
