/*
 * A small id-and-name record parsed from JSON and passed between screens by parcel, with a flag
 * that marks the default choice.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A named item with an id: a type of document the client can write to the bank, or an action on
 * an offer (the default one goes on the main button).
 */
public class Item implements Parcelable {
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    private final long id;
    private final String name;
    /**
     * Named isDefault because default is a Java keyword; it is read from the "default" key and is
     * false when that key is missing.
     */
    private final boolean isDefault;

    protected Item(JSONObject json) {
        // Zero when the key is missing.
        id = json.optLong("id");
        name = JsonParser.getNullableString(json, "name");
        isDefault = json.optBoolean("default");
    }

    protected Item(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // The flag crosses the parcel as a byte, 1 for true, matching writeToParcel.
        isDefault = in.readByte() == 1;
    }

    @Nullable
    public static Item parse(@Nullable JSONObject json) {
        return json == null ? null : new Item(json);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        // Returns the name so that views which show toString, such as ArrayAdapter, display it;
        // the result is null when the name was missing.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }
}
