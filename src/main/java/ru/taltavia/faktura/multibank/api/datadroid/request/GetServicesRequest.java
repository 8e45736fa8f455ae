/*
 * Requests the services of one category in one region for the selected bank, parses them into
 * SubCategory objects, stores them through ServicesDbHelper keyed by category and region, and also
 * returns them in the Bundle under "saved_bundle_data". The category code and region id are kept
 * as fields as well as parameters, because parse needs them for the database key. They are written
 * to and read from the Parcel after the base state, in the same order.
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
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.SubCategory;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the services of a category in a region, grouped in subcategories, and keeps them in
 * the services database.
 */
public class GetServicesRequest extends Request {

    public static final String URL = "json/getServices";

    /**
     * Kept so that parse, which only receives the answer text, knows where to store the result.
     */
    private String categoryCode;
    private long regionId;

    public GetServicesRequest(String categoryCode, long regionId) {
        super(URL, NetworkConnection.Method.POST);
        this.categoryCode = categoryCode;
        this.regionId = regionId;
        appendParameter("categoryCode", categoryCode);
        // Appended as a long; the same value is kept in regionId for the database key.
        appendParameter("regionId", regionId);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jSubCategories = jObject.optJSONArray("subCategories");
        // A missing "subCategories" array gives count 0, so the loop is skipped and an empty list
        // is stored.
        int count = jSubCategories == null ? 0 : jSubCategories.length();
        ArrayList<SubCategory> subCategories = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Non-object elements and entries that SubCategory.parse rejects come back as null and
            // are skipped.
            SubCategory subCategory = SubCategory.parse(jSubCategories.optJSONObject(i));
            if (subCategory != null) subCategories.add(subCategory);
        }
        // The database is written before the Bundle is built; an empty list is stored too and
        // replaces earlier rows for this category and region.
        ServicesDbHelper.saveSubCategories(categoryCode, regionId, subCategories);
        Bundle b = new Bundle();
        b.putParcelableArrayList("saved_bundle_data", subCategories);
        return b;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Base fields must come first, because the Parcel constructor reads them first through
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(categoryCode);
        dest.writeLong(regionId);
    }

    public static final Parcelable.Creator<GetServicesRequest> CREATOR = new Parcelable.Creator<GetServicesRequest>() {
        @Override
        public GetServicesRequest createFromParcel(final Parcel in) { return new GetServicesRequest(in); }

        @Override
        public GetServicesRequest[] newArray(final int size) { return new GetServicesRequest[size]; }
    };

    /**
     * Reads in the exact order writeToParcel wrote: base state, then the string, then the long.
     * Swapping any of them would misread the Parcel.
     */
    private GetServicesRequest(final Parcel in) {
        super(in);
        categoryCode = in.readString();
        regionId = in.readLong();
    }
}
