/*
 * Models one history operation, read from JSON through parse or restored from a Parcel. The JSON
 * constructor reads the plain fields and an optional list of State entries. writeToParcel writes
 * the same fields in the order the Parcel constructor reads them, and OperationsByDate relies on
 * that layout by delegating to this constructor. getDay derives the day key that OperationsByDate
 * groups by.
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
 * One operation of the history (PFM tape): when, what, how much, its spending category and the
 * steps of its processing.
 */
public class PfmOperation implements Parcelable {
    public static final Creator<PfmOperation> CREATOR = new Creator<PfmOperation>() {
        @Override
        public PfmOperation createFromParcel(Parcel in) {
            return new PfmOperation(in);
        }

        @Override
        public PfmOperation[] newArray(int size) {
            return new PfmOperation[size];
        }
    };

    private final long pfmOperationId;
    private final String date;
    private final String description;
    /**
     * Boxed, so an operation without a sum keeps null instead of 0, and writeValue and readValue
     * keep that null across the Parcel.
     */
    private final Double amount;
    private final Currency currency;
    private final String pfmCategory;
    private final String productId;
    private final boolean fps;
    /**
     * Null when the JSON had no states array, and empty when it had one without usable entries;
     * the two cases stay distinct.
     */
    private ArrayList<State> states;

    protected PfmOperation(JSONObject json) {
        // optLong gives 0 when the id is missing.
        pfmOperationId = json.optLong("pfmOperationId");
        date = JsonParser.getNullableString(json, "date");
        description = JsonParser.getNullableString(json, "description");
        amount = JsonParser.getNullableDouble(json, "amount");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        pfmCategory = JsonParser.getNullableString(json, "pfmCategory");
        productId = JsonParser.getNullableString(json, "productId");
        fps = json.optBoolean("fps");
        JSONArray array = json.optJSONArray("states");
        if (array != null) {
            states = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                State state = State.parse(array.optJSONObject(i));
                // Entries for which State.parse returns null are left out, so the list may be
                // shorter than the array.
                if (state != null) states.add(state);
            }
        }
    }

    protected PfmOperation(Parcel in) {
        pfmOperationId = in.readLong();
        date = in.readString();
        description = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        currency = in.readParcelable(Currency.class.getClassLoader());
        pfmCategory = in.readString();
        productId = in.readString();
        fps = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList wrote a null list, so a missing
        // states list stays null after a Parcel round trip.
        states = in.createTypedArrayList(State.CREATOR);
    }

    @Nullable
    public static PfmOperation parse(@Nullable JSONObject json) {
        return json == null ? null : new PfmOperation(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pfmOperationId);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeValue(amount);
        dest.writeParcelable(currency, flags);
        dest.writeString(pfmCategory);
        dest.writeString(productId);
        dest.writeByte((byte) (fps ? 1 : 0));
        dest.writeTypedList(states);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getPfmOperationId() {
        return pfmOperationId;
    }

    /** Date and time as the server wrote them, e.g. "2024-03-01 12:30:00". */
    public String getDate() {
        return date;
    }

    /** The day part of the date: everything before the first space or 'T'. */
    @Nullable
    public String getDay() {
        if (date == null) return null;
        for (int i = 0; i < date.length(); i++) {
            char c = date.charAt(i);
            // Example: "2024-03-01 12:30:00" gives "2024-03-01", and "2024-03-01T12:30" gives the
            // same day. A date without a space or T comes back whole. A null date gives a null
            // day, and OperationsByDate groups all such operations together.
            if (c == ' ' || c == 'T') return date.substring(0, i);
        }
        return date;
    }

    public String getDescription() {
        return description;
    }

    public Double getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getPfmCategory() {
        return pfmCategory;
    }

    public String getProductId() {
        return productId;
    }

    /** A transfer through the Faster Payments System. */
    public boolean isFps() {
        return fps;
    }

    /** The processing history; null when the server sent none. */
    @Nullable
    public ArrayList<State> getStates() {
        return states;
    }
}
