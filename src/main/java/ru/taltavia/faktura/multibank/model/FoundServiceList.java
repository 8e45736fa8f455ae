/*
 * Gathers one search result from the "services" and "templates" arrays and passes it between
 * screens as a parcel. Both lists start empty and are filled in the JSON constructor, which skips
 * entries that parse to null. The user's ticks live inside the service objects, so
 * getSelectServices reflects the current state each time it is called.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The result of a service search (json/searchServices, json/getServicesByAddress): the services
 * found and the client's templates that already pay them.
 */
public class FoundServiceList implements Parcelable {
    public static final Creator<FoundServiceList> CREATOR = new Creator<FoundServiceList>() {
        @Override
        public FoundServiceList createFromParcel(Parcel in) {
            return new FoundServiceList(in);
        }

        @Override
        public FoundServiceList[] newArray(int size) {
            return new FoundServiceList[size];
        }
    };

    private ArrayList<FoundService> services = new ArrayList<>();
    private ArrayList<Template> templates = new ArrayList<>();

    protected FoundServiceList(JSONObject json) {
        JSONArray array = json.optJSONArray("services");
        // A missing array skips the loop and leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            FoundService service = FoundService.parse(array.optJSONObject(i));
            if (service != null) {
                services.add(service);
            }
        }
        array = json.optJSONArray("templates");
        for (int i = 0; array != null && i < array.length(); i++) {
            Template template = Template.parse(array.optJSONObject(i));
            if (template != null) {
                templates.add(template);
            }
        }
    }

    protected FoundServiceList(Parcel in) {
        // The lists are read in the order writeToParcel writes them, services first and then
        // templates, each through its type's CREATOR.
        services = in.createTypedArrayList(FoundService.CREATOR);
        templates = in.createTypedArrayList(Template.CREATOR);
    }

    @Nullable
    public static FoundServiceList parse(@Nullable JSONObject json) {
        return json == null ? null : new FoundServiceList(json);
    }

    public ArrayList<FoundService> getServices() {
        return services;
    }

    public ArrayList<Template> getTemplates() {
        return templates;
    }

    /**
     * The services the user ticked.
     */
    public ArrayList<FoundService> getSelectServices() {
        // A fresh list on each call, in the original order; changing it leaves services unchanged,
        // though its elements are the same objects.
        ArrayList<FoundService> result = new ArrayList<>();
        for (FoundService service : services) {
            if (service.isSelect()) {
                result.add(service);
            }
        }
        return result;
    }

    /**
     * Neither services nor templates were found.
     */
    public boolean isEmpty() {
        // True only when both arrays were missing or empty, so a search that found templates alone
        // is not empty.
        return services.isEmpty() && templates.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
        dest.writeTypedList(templates);
    }
}
