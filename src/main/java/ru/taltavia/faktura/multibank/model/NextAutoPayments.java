/*
 * Holds the upcoming autopayment dates and an optional server message, built either from a JSON
 * object through parse or back from a Parcel through CREATOR. Both paths leave dates non-null, so
 * callers test hasDates rather than null. writeToParcel writes exactly the two values the Parcel
 * constructor reads, in the same order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The next dates of an autopayment for a schedule (json/nextAutoPayments), or the server's
 * message when there are none.
 */
public class NextAutoPayments implements Parcelable {
    public static final Creator<NextAutoPayments> CREATOR = new Creator<NextAutoPayments>() {
        @Override
        public NextAutoPayments createFromParcel(Parcel in) {
            return new NextAutoPayments(in);
        }

        @Override
        public NextAutoPayments[] newArray(int size) {
            return new NextAutoPayments[size];
        }
    };

    private final ArrayList<String> dates;
    private final String message;

    protected NextAutoPayments(JSONObject json) {
        JSONArray array = json.optJSONArray("dates");
        // The capacity matches the array length, or is 0 when the key is absent or is not an
        // array. The loop condition repeats the null check, so a missing array just leaves the
        // list empty.
        dates = new ArrayList<>(array == null ? 0 : array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            String date = array.optString(i, null);
            // Items for which optString gives null are skipped, so the list may be shorter than
            // the JSON array.
            if (date != null) dates.add(date);
        }
        message = JsonParser.getNullableString(json, "message");
    }

    protected NextAutoPayments(Parcel in) {
        ArrayList<String> list = in.createStringArrayList();
        // The guard keeps the never-null promise of getDates even when the parcel yields a null
        // list.
        dates = list == null ? new ArrayList<String>() : list;
        message = in.readString();
    }

    @Nullable
    public static NextAutoPayments parse(@Nullable JSONObject json) {
        return json == null ? null : new NextAutoPayments(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(dates);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Never null. */
    public ArrayList<String> getDates() {
        return dates;
    }

    public boolean hasDates() {
        return !dates.isEmpty();
    }

    /** Why there are no dates, as the server put it. */
    public String getMessage() {
        return message;
    }
}
