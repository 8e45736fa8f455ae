/*
 * Holds a charge subscription as three nullable strings, the id, the name and the document number.
 * It is read from JSON by parse and written to a Parcel in the same order the Parcel constructor
 * reads it.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A subscription to charges of a state service (fines, taxes, ...) by a document: its name and the
 * document's number.
 */
public class Subscription implements Parcelable {
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    private final String subscriptionId;
    private final String name;
    private final String documentNumber;

    /**
     * Each field stays null when its key is missing, including subscriptionId.
     */
    protected Subscription(JSONObject json) {
        subscriptionId = JsonParser.getNullableString(json, "subscriptionId");
        name = JsonParser.getNullableString(json, "name");
        documentNumber = JsonParser.getNullableString(json, "documentNumber");
    }

    /**
     * Reads the id, then the name, then the document number, matching writeToParcel; adding a
     * field means changing both in step.
     */
    protected Subscription(Parcel in) {
        subscriptionId = in.readString();
        name = in.readString();
        documentNumber = in.readString();
    }

    @Nullable
    public static Subscription parse(@Nullable JSONObject json) {
        return json == null ? null : new Subscription(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionId);
        dest.writeString(name);
        dest.writeString(documentNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getName() {
        return name;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }
}
