/*
 * Turns one page of the operations history answer into a list of PfmOperation objects that can
 * travel between Android components as a Parcelable. parse builds the list from the answer's
 * "operations" array. The Parcel constructor and writeToParcel move the same list as a typed list,
 * so the two must stay in step.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the history of operations (json/getPfmTape).
 */
public class PfmOperationsList implements Parcelable {
    public static final Creator<PfmOperationsList> CREATOR = new Creator<PfmOperationsList>() {
        @Override
        public PfmOperationsList createFromParcel(Parcel in) {
            return new PfmOperationsList(in);
        }

        @Override
        public PfmOperationsList[] newArray(int size) {
            return new PfmOperationsList[size];
        }
    };

    private ArrayList<PfmOperation> pfmOperations;

    protected PfmOperationsList(JSONObject json) {
        JSONArray array = json.optJSONArray("operations");
        // The list is presized to the array's length, and a missing "operations" array gives an
        // empty list instead of null.
        pfmOperations = new ArrayList<>(array == null ? 0 : array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject yields null for an entry that is not an object. Any entry that does
            // not parse to an operation is skipped, so the list can be shorter than the array.
            PfmOperation operation = PfmOperation.parse(array.optJSONObject(i));
            if (operation != null) pfmOperations.add(operation);
        }
    }

    protected PfmOperationsList(Parcel in) {
        pfmOperations = in.createTypedArrayList(PfmOperation.CREATOR);
    }

    @Nullable
    public static PfmOperationsList parse(@Nullable JSONObject json) {
        return json == null ? null : new PfmOperationsList(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pfmOperations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Never null after parsing; empty when the server sent no operations. */
    public ArrayList<PfmOperation> getPfmOperations() {
        return pfmOperations;
    }
}
