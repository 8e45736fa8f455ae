/*
 * Parses the three lists of a payment search answer, templates, area services and other services.
 * Each list is created empty when the object is built and filled either from JSON or from a
 * Parcel. In JSON, a missing array simply leaves its list empty, and entries that do not parse are
 * dropped. In a Parcel the three typed lists go in a fixed order that both sides share.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server part of the payment search (json/searchPayments): matching templates, services of
 * the user's area and other services.
 */
public class SearchPaymentsResult implements Parcelable {
    public static final Creator<SearchPaymentsResult> CREATOR = new Creator<SearchPaymentsResult>() {
        @Override
        public SearchPaymentsResult createFromParcel(Parcel in) {
            return new SearchPaymentsResult(in);
        }

        @Override
        public SearchPaymentsResult[] newArray(int size) {
            return new SearchPaymentsResult[size];
        }
    };

    private final ArrayList<Template> templates = new ArrayList<>();
    private final ArrayList<Service> areaServices = new ArrayList<>();
    private final ArrayList<Service> services = new ArrayList<>();

    /**
     * The loop condition checks array for null, so a missing "templates" key gives an empty list
     * rather than an exception. Entries that are not JSON objects come back as null from
     * optJSONObject, and Template.parse is given null for them; any null result is skipped.
     */
    protected SearchPaymentsResult(JSONObject json) {
        JSONArray array = json.optJSONArray("templates");
        for (int i = 0; array != null && i < array.length(); i++) {
            Template template = Template.parse(array.optJSONObject(i));
            if (template != null) templates.add(template);
        }
        parseServices(json.optJSONArray("areaServices"), areaServices);
        parseServices(json.optJSONArray("services"), services);
    }

    /**
     * readTypedList fills the lists that already exist, so they stay final. The templates, area
     * services and services are read in the same order writeToParcel wrote them.
     */
    protected SearchPaymentsResult(Parcel in) {
        in.readTypedList(templates, Template.CREATOR);
        in.readTypedList(areaServices, Service.CREATOR);
        in.readTypedList(services, Service.CREATOR);
    }

    /**
     * Shared by both service arrays. It appends to the given list, so entries already in it are
     * kept, and it does nothing for a null array.
     */
    private static void parseServices(@Nullable JSONArray array, ArrayList<Service> to) {
        for (int i = 0; array != null && i < array.length(); i++) {
            Service service = Service.parse(array.optJSONObject(i));
            if (service != null) to.add(service);
        }
    }

    @Nullable
    public static SearchPaymentsResult parse(@Nullable JSONObject json) {
        return json == null ? null : new SearchPaymentsResult(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(templates);
        dest.writeTypedList(areaServices);
        dest.writeTypedList(services);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this result.
     */
    public ArrayList<Template> getTemplates() {
        return templates;
    }

    public ArrayList<Service> getAreaServices() {
        return areaServices;
    }

    public ArrayList<Service> getServices() {
        return services;
    }
}
