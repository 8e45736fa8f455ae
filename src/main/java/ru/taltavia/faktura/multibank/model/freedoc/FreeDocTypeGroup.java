/*
 * Holds a group name and its list of document type items, built from JSON or restored from a
 * Parcel. The JSON constructor always makes a list, which is empty when the types array is
 * missing, and drops the entries that Item.parse returns null for.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.Item;

/**
 * A named group of document types the client can send to the bank (e.g. "Cards and accounts").
 */
public class FreeDocTypeGroup implements Parcelable {

    private String name;
    private ArrayList<Item> types;

    protected FreeDocTypeGroup(JSONObject json) {
        name = JsonParser.getNullableString(json, "name");
        JSONArray jTypes = json.optJSONArray("types");
        // The loop checks jTypes for null itself, so a missing array leaves an empty list instead
        // of a null one.
        types = new ArrayList<>(jTypes == null ? 0 : jTypes.length());
        for (int i = 0; jTypes != null && i < jTypes.length(); i++) {
            Item type = Item.parse(jTypes.optJSONObject(i));
            // Null results are dropped, so the list never holds null.
            if (type != null) {
                types.add(type);
            }
        }
    }

    /**
     * Reads the name and then the types, in the order writeToParcel writes them. A list written
     * empty comes back empty.
     */
    protected FreeDocTypeGroup(Parcel in) {
        name = in.readString();
        types = in.createTypedArrayList(Item.CREATOR);
    }

    /** Null for a null source. */
    @Nullable
    public static FreeDocTypeGroup parse(@Nullable JSONObject json) {
        return json == null ? null : new FreeDocTypeGroup(json);
    }

    public String getName() {
        return name;
    }

    /** The types of the group (never null; the list may be changed). */
    public ArrayList<Item> getTypes() {
        return types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(types);
    }

    public static final Creator<FreeDocTypeGroup> CREATOR = new Creator<FreeDocTypeGroup>() {
        @Override
        public FreeDocTypeGroup createFromParcel(Parcel in) {
            return new FreeDocTypeGroup(in);
        }

        @Override
        public FreeDocTypeGroup[] newArray(int size) {
            return new FreeDocTypeGroup[size];
        }
    };
}
