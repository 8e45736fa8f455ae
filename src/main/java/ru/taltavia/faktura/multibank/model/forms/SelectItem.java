/*
 * Holds one selectable choice (id, display name, optional address) and builds lists of them from
 * JSON arrays for comboboxes. The two parsers turn server arrays into items. A Parcel round trip
 * writes and reads id, name and address in that same order, so both sides must change together.
 * Equality and hash use the id alone, so an item made by fromOnlyId matches a full item with the
 * same id in lists and sets.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * One row of a combobox: an id sent to the server and a name shown to the user. An empty id marks
 * a hint row (see ComboboxAdapter).
 */
public class SelectItem implements ComboboxAdapter.IItem {

    protected String id;
    protected String name;
    /**
     * Optional third text; null unless the three-argument constructor or a parcel set it.
     */
    protected String address;

    protected SelectItem() {
    }

    public SelectItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public SelectItem(String id, String name, String address) {
        this(id, name);
        this.address = address;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; reordering either side breaks every
     * item passed through a Parcel.
     */
    protected SelectItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
    }

    /** An item that only carries an id, for lookups by id. */
    public static SelectItem fromOnlyId(String id) {
        // The name is null, so toString also returns null; because equals compares only ids, this
        // item still matches a full item with the same id.
        return new SelectItem(id, null);
    }

    /**
     * Reads the value list under key: elements are either plain strings (id and name alike) or
     * objects with "id" (or "code") and "name" (or "value"). A non-empty hint becomes a leading
     * hint row with an empty id. Returns null when the key holds no array.
     */
    public static List<SelectItem> parseFreeDocValues(JSONObject source, String key, String hint, boolean custom) {
        // A null source is treated the same as a missing key.
        JSONArray array = source == null ? null : source.optJSONArray(key);
        if (array == null) {
            return null;
        }
        // One extra slot of capacity leaves room for the hint row.
        List<SelectItem> result = new ArrayList<>(array.length() + 1);
        if (!TextUtils.isEmpty(hint)) {
            result.add(new SelectItem("", hint));
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // The custom flag picks which key wins: with custom true "id" is tried first and
                // "code" is the fallback, otherwise the reverse; with neither present the id is
                // null. E.g. {"code":"7","value":"Seven"} with custom false gives id "7" and name
                // "Seven".
                String id = object.optString(custom ? "id" : "code", object.optString(custom ? "code" : "id", null));
                // The name falls back to "value", then to the id itself.
                String name = object.optString("name", object.optString("value", id));
                result.add(new SelectItem(id, name));
            } else {
                // Elements that are not objects are taken as strings and used for both id and
                // name; a missing element is skipped.
                String value = array.optString(i, null);
                if (value != null) {
                    result.add(new SelectItem(value, value));
                }
            }
        }
        return result;
    }

    /** Parses {"id", "name"} objects; null for a missing array. */
    public static ArrayList<SelectItem> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<SelectItem> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // Elements that aren't objects are dropped, so the result may be shorter than the
                // array; missing keys give null fields.
                result.add(new SelectItem(object.optString("id", null), object.optString("name", null)));
            }
        }
        return result;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Items are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectItem)) return false;
        // TextUtils.equals treats two null ids as equal, so all id-less items equal each other.
        return TextUtils.equals(id, ((SelectItem) o).id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, like every other id-less item.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Parcelable.Creator<SelectItem> CREATOR = new Parcelable.Creator<SelectItem>() {
        public SelectItem createFromParcel(Parcel in) {
            return new SelectItem(in);
        }

        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };
}
