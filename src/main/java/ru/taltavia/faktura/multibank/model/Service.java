/*
 * Holds one payable service, built from JSON by parse or restored from a Parcel. It takes part in
 * payment lists as a PaymentItem. Its name, id and category code are all that getFormFragment
 * needs to open ServicePaymentFragment. getDescribe supplies the search text and falls back to the
 * name.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment;

/**
 * A service (provider) that can be paid: utilities, phone, fines, ... of a category.
 */
public class Service implements PaymentItem, Parcelable {
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    private final long id;
    private final String name;
    private final String categoryCode;
    private final String describe;
    private final PfmIcon pfmIcon;

    /**
     * A missing "id" becomes 0. pfmIcon comes from PfmIcon.parse, which receives null when
     * "pfmIcon" is absent or not an object.
     */
    protected Service(JSONObject json) {
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        categoryCode = JsonParser.getNullableString(json, "categoryCode");
        describe = JsonParser.getNullableString(json, "describe");
        pfmIcon = PfmIcon.parse(json.optJSONObject("pfmIcon"));
    }

    protected Service(Parcel in) {
        id = in.readLong();
        name = in.readString();
        categoryCode = in.readString();
        describe = in.readString();
        // pfmIcon is read last because writeToParcel writes it last; the PfmIcon class loader is
        // needed to rebuild the nested parcelable.
        pfmIcon = in.readParcelable(PfmIcon.class.getClassLoader());
    }

    @Nullable
    public static Service parse(@Nullable JSONObject json) {
        return json == null ? null : new Service(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(categoryCode);
        dest.writeString(describe);
        dest.writeParcelable(pfmIcon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    @Nullable
    public PfmIcon getPfmIcon() {
        return pfmIcon;
    }

    /** The payment form of this service. */
    @Override
    public Fragment getFormFragment() {
        return ServicePaymentFragment.newInstanceFromService(name, id, categoryCode);
    }

    /** The server's search text, else the name. */
    @Nullable
    @Override
    public String getDescribe() {
        return describe != null ? describe : name;
    }
}
