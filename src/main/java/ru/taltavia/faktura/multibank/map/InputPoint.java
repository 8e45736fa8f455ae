/*
 * Immutable, parcelable map point, built from the server's JSON by parse or read back from a
 * parcel. Being parcelable lets lists of points travel through fragment arguments, as
 * MapSearchFragment does. The type is given by the caller, not by the JSON.
 */
package ru.taltavia.faktura.multibank.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * A point on the map: a discount partner (type 0) or a bank object (office, ATM), with its place.
 */
public class InputPoint implements Parcelable {

    public static final int TYPE_DISCOUNT = 0;
    public static final int TYPE_BANK_OBJECT = 1;

    /**
     * 0 when the JSON had no id.
     */
    private final long id;
    private final int type;
    @Nullable
    private final String name;
    @Nullable
    private final String address;
    /**
     * 0 when the JSON had no coordinate; there is no separate flag for a missing place.
     */
    private final double latitude;
    private final double longitude;

    public InputPoint(long id, int type, @Nullable String name, @Nullable String address,
                      double latitude, double longitude) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected InputPoint(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /** A point of the server (id, name, address, lat, lng); null for null input. */
    @Nullable
    public static InputPoint parse(@Nullable JSONObject json, int type) {
        if (json == null) {
            return null;
        }
        // isNull is true for a missing key as well as for a JSON null, so either gives a null name
        // or address; optLong and optDouble give 0 for missing numbers. Example:
        // {"id":5,"lat":55.7} gives id 5, a null name and address, latitude 55.7 and longitude 0.
        return new InputPoint(json.optLong("id"), type,
                json.isNull("name") ? null : json.optString("name"),
                json.isNull("address") ? null : json.optString("address"),
                json.optDouble("lat", 0), json.optDouble("lng", 0));
    }

    public long getId() {
        return id;
    }

    /** TYPE_DISCOUNT or TYPE_BANK_OBJECT. */
    public int getType() {
        return type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<InputPoint> CREATOR = new Creator<InputPoint>() {
        @Override
        public InputPoint createFromParcel(Parcel in) {
            return new InputPoint(in);
        }

        @Override
        public InputPoint[] newArray(int size) {
            return new InputPoint[size];
        }
    };
}
