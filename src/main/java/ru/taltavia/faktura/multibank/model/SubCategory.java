/*
 * Holds a named group of services. The service list is never null, whether it is built from the
 * JSON "services" array or restored from a Parcel as a typed list. The name and list are written
 * in the same order the Parcel constructor reads them.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A group of services inside a payment category, with its services.
 */
public class SubCategory implements Parcelable {
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    private final String name;
    private final ArrayList<Service> serviceList;

    /**
     * The list is sized to the array length when there is one. A missing array gives an empty
     * list, and entries that Service.parse returns as null are skipped.
     */
    protected SubCategory(JSONObject json) {
        name = JsonParser.getNullableString(json, "name");
        JSONArray array = json.optJSONArray("services");
        serviceList = new ArrayList<>(array == null ? 0 : array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            Service service = Service.parse(array.optJSONObject(i));
            if (service != null) serviceList.add(service);
        }
    }

    /**
     * createTypedArrayList can return null when a null list was written, so an empty list is used
     * instead to keep getServiceList non-null.
     */
    protected SubCategory(Parcel in) {
        name = in.readString();
        ArrayList<Service> list = in.createTypedArrayList(Service.CREATOR);
        serviceList = list == null ? new ArrayList<Service>() : list;
    }

    @Nullable
    public static SubCategory parse(@Nullable JSONObject json) {
        return json == null ? null : new SubCategory(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(serviceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /** Never null. */
    public ArrayList<Service> getServiceList() {
        return serviceList;
    }
}
