/*
 * Holds one history step of an operation as three nullable strings, read from JSON by parse and
 * written to a Parcel in the order date, name, description.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * One step of the processing history of an operation: its date and what happened.
 */
public class State implements Parcelable {
    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    private final String date;
    private final String name;
    private final String description;

    /**
     * Each field stays null when its key is missing.
     */
    protected State(JSONObject json) {
        date = JsonParser.getNullableString(json, "date");
        name = JsonParser.getNullableString(json, "name");
        description = JsonParser.getNullableString(json, "description");
    }

    /**
     * The read order must match writeToParcel, or the date and name would swap.
     */
    protected State(Parcel in) {
        date = in.readString();
        name = in.readString();
        description = in.readString();
    }

    @Nullable
    public static State parse(@Nullable JSONObject json) {
        return json == null ? null : new State(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
