/*
 * Holds one filial of the client with the groups of document types it accepts, and acts as a Bank
 * through getId. The JSON constructor fills the id, the core-system id, the name and a group list
 * that is never null, dropping groups that parse to null. The Parcel constructor reads the same
 * fields in the order writeToParcel writes them.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.Bank;

/**
 * The document types of one filial (bank) of the client, in groups: the filial's id, its id in the
 * bank's core system (absId) and name.
 */
public class FreeDocTypeGroupByFilial implements Bank, Parcelable {

    private long id;
    private String absId;
    private String name;
    private ArrayList<FreeDocTypeGroup> groups;

    protected FreeDocTypeGroupByFilial(JSONObject json) {
        // optLong gives 0 when the id is missing or cannot be read as a number.
        id = json.optLong("id");
        absId = JsonParser.getNullableString(json, "absId");
        name = JsonParser.getNullableString(json, "name");
        JSONArray jGroups = json.optJSONArray("groups");
        // The list is sized from the array. A missing array gives an empty list, which the loop
        // condition then leaves untouched.
        groups = new ArrayList<>(jGroups == null ? 0 : jGroups.length());
        for (int i = 0; jGroups != null && i < jGroups.length(); i++) {
            // optJSONObject yields null for entries that are not objects, and parse turns that
            // into null, so such entries are skipped.
            FreeDocTypeGroup group = FreeDocTypeGroup.parse(jGroups.optJSONObject(i));
            if (group != null) {
                groups.add(group);
            }
        }
    }

    protected FreeDocTypeGroupByFilial(Parcel in) {
        id = in.readLong();
        absId = in.readString();
        name = in.readString();
        groups = in.createTypedArrayList(FreeDocTypeGroup.CREATOR);
    }

    /** Null for a null source. */
    @Nullable
    public static FreeDocTypeGroupByFilial parse(@Nullable JSONObject json) {
        return json == null ? null : new FreeDocTypeGroupByFilial(json);
    }

    @Override
    public long getId() {
        return id;
    }

    public String getAbsId() {
        return absId;
    }

    public String getName() {
        return name;
    }

    /** Never null. */
    public ArrayList<FreeDocTypeGroup> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        // String conversion gives the name, so a plain adapter or string concatenation shows the
        // filial by its name. It is null when the JSON had no name.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(absId);
        dest.writeString(name);
        dest.writeTypedList(groups);
    }

    public static final Creator<FreeDocTypeGroupByFilial> CREATOR = new Creator<FreeDocTypeGroupByFilial>() {
        @Override
        public FreeDocTypeGroupByFilial createFromParcel(Parcel in) {
            return new FreeDocTypeGroupByFilial(in);
        }

        @Override
        public FreeDocTypeGroupByFilial[] newArray(int size) {
            return new FreeDocTypeGroupByFilial[size];
        }
    };
}
