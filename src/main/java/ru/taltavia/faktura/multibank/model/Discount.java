/*
 * Holds one partner discount programme, parsed from getDiscounts JSON or rebuilt from a Parcel,
 * with its icon as a nested PfmIcon. Its fields are final once set. writeToParcel must keep the
 * order in which the Parcel constructor reads them.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A discount programme of the bank's partners (json/getDiscounts): its name, the discount as
 * text and its icon. The name filters the partners' points on the map.
 */
public class Discount implements Parcelable {
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    private final long id;
    private final String name;
    private final String discount;
    private final PfmIcon icon;

    protected Discount(JSONObject json) {
        // optLong gives 0 when the id is missing.
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        discount = JsonParser.getNullableString(json, "discount");
        // optJSONObject gives null when "icon" is missing or not an object, and PfmIcon.parse
        // decides what that yields.
        icon = PfmIcon.parse(json.optJSONObject("icon"));
    }

    protected Discount(Parcel in) {
        id = in.readLong();
        name = in.readString();
        discount = in.readString();
        // Uses PfmIcon's class loader to rebuild the nested icon written by writeParcelable.
        icon = in.readParcelable(PfmIcon.class.getClassLoader());
    }

    @Nullable
    public static Discount parse(@Nullable JSONObject json) {
        return json == null ? null : new Discount(json);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The discount as text, e.g. "до 10%".
     */
    public String getDiscount() {
        return discount;
    }

    public PfmIcon getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(discount);
        dest.writeParcelable(icon, flags);
    }
}
