package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.db.CacheDbHelper;
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.model.forms.CursorControl;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the categories of payment services and the services shown on the main page into the
 * services database,
 * once per login.
 */
public class GetRegionsAndCategories extends Request {

    public static final String URL = "json/getRegionsAndCategories";

    /** Set once the reference data of this login are loaded; a logout clears it. */
    private static boolean updated;

    public GetRegionsAndCategories() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    public static boolean isUpdated() {
        return updated;
    }

    /** Loads the data when this login has not done it yet. */
    public static void checkNeedRequest(RequestManager manager) {
        if (!updated) manager.execute(new GetRegionsAndCategories());
    }

    /** The next login (maybe with another bank) loads its own data. */
    public static void onLogout() {
        updated = false;
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jCategories = jObject.optJSONArray("categories");
        // The categories are kept as their JSON text, the way the payment screens read them.
        ServicesDbHelper.saveCategories(jCategories == null ? null : jCategories.toString());
        JSONArray jServices = jObject.optJSONArray("servicesOnMain");
        ArrayList<Service> services = new ArrayList<>(jServices == null ? 0 : jServices.length());
        for (int i = 0; jServices != null && i < jServices.length(); i++) {
            Service service = Service.parse(jServices.optJSONObject(i));
            if (service != null) services.add(service);
        }
        ServicesDbHelper.saveServicesOnMain(services);
        // the regions (cities) the services of a category are chosen in (CursorControl reads them)
        ArrayList<SelectItem> regions = SelectItem.parseList(jObject.optJSONArray("regions"));
        CacheDbHelper.getInstance().putList(CacheDbHelper.TABLE_SERVICES, CursorControl.REGIONS_KEY, regions);
        updated = true;
        return new Bundle();
    }

    public static final Parcelable.Creator<GetRegionsAndCategories> CREATOR = new Parcelable.Creator<GetRegionsAndCategories>() {
        @Override
        public GetRegionsAndCategories createFromParcel(final Parcel in) { return new GetRegionsAndCategories(in); }

        @Override
        public GetRegionsAndCategories[] newArray(final int size) { return new GetRegionsAndCategories[size]; }
    };

    private GetRegionsAndCategories(final Parcel in) { super(in); }
}
