/*
 * Builds the user's phone autopayments from the "autoPays" array of a JSON answer and moves them
 * through a Parcel as a typed list of PhoneAutoPay. Both constructors finish with a non-null list,
 * and the getter relies on that.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The phone autopayments of the user (json/getPhoneAutoPayList).
 */
public class PhoneAutoPayList implements Parcelable {
    public static final Creator<PhoneAutoPayList> CREATOR = new Creator<PhoneAutoPayList>() {
        @Override
        public PhoneAutoPayList createFromParcel(Parcel in) {
            return new PhoneAutoPayList(in);
        }

        @Override
        public PhoneAutoPayList[] newArray(int size) {
            return new PhoneAutoPayList[size];
        }
    };

    private final ArrayList<PhoneAutoPay> phoneAutoPayList;

    protected PhoneAutoPayList(JSONObject json) {
        JSONArray array = json.optJSONArray("autoPays");
        // A missing array leaves the list empty. Entries that parse to null, such as items that
        // are not objects, are dropped.
        phoneAutoPayList = new ArrayList<>(array == null ? 0 : array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            PhoneAutoPay autoPay = PhoneAutoPay.parse(array.optJSONObject(i));
            if (autoPay != null) phoneAutoPayList.add(autoPay);
        }
    }

    protected PhoneAutoPayList(Parcel in) {
        ArrayList<PhoneAutoPay> list = in.createTypedArrayList(PhoneAutoPay.CREATOR);
        // createTypedArrayList returns null when a null list was written. That null is replaced by
        // an empty list, so an unparcelled object also has a list.
        phoneAutoPayList = list == null ? new ArrayList<PhoneAutoPay>() : list;
    }

    @Nullable
    public static PhoneAutoPayList parse(@Nullable JSONObject json) {
        return json == null ? null : new PhoneAutoPayList(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(phoneAutoPayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Never null. */
    public ArrayList<PhoneAutoPay> getPhoneAutoPayList() {
        return phoneAutoPayList;
    }
}
