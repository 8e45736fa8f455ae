/*
 * Groups the TotalAmount entries for one kind of product. The kind is not in the JSON: the caller
 * passes it to parse, and it is kept with the list. The Parcel form writes the kind as a
 * Serializable, then the typed list.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Totals of one kind of products (accounts or deposits), one per currency.
 */
public class TotalsInfo implements Parcelable {
    public static final Creator<TotalsInfo> CREATOR = new Creator<TotalsInfo>() {
        @Override
        public TotalsInfo createFromParcel(Parcel in) {
            return new TotalsInfo(in);
        }

        @Override
        public TotalsInfo[] newArray(int size) {
            return new TotalsInfo[size];
        }
    };

    private final ProductsInfo.TypeMode type;
    private ArrayList<TotalAmount> totalsList;

    protected TotalsInfo(JSONObject json, ProductsInfo.TypeMode type) {
        this.type = type;
        JSONArray array = json.optJSONArray("totals");
        // Without a "totals" array the list stays null, not empty. Entries that are not objects
        // make TotalAmount.parse return null and are skipped.
        if (array != null) {
            totalsList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                TotalAmount amount = TotalAmount.parse(array.optJSONObject(i));
                if (amount != null) totalsList.add(amount);
            }
        }
    }

    protected TotalsInfo(Parcel in) {
        type = (ProductsInfo.TypeMode) in.readSerializable();
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so the no-totals case survives the round trip.
        totalsList = in.createTypedArrayList(TotalAmount.CREATOR);
    }

    @Nullable
    public static TotalsInfo parse(@Nullable JSONObject json, ProductsInfo.TypeMode type) {
        return json == null ? null : new TotalsInfo(json, type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeTypedList(totalsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The kind of products totalled: ACCOUNTS or DEPOSITS. */
    public ProductsInfo.TypeMode getType() {
        return type;
    }

    /** Null when the server sent no totals. */
    @Nullable
    public ArrayList<TotalAmount> getTotalsList() {
        return totalsList;
    }
}
