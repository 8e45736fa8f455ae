/*
 * Reads the main page's credit application block from JSON, treating a missing or empty object as
 * no application. It carries the four values between screens as a Parcelable.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The client's credit application the main page reminds of (json/creditApplicationOnMain): its
 * text and, when the bank has offers on it, the id of the pre-approved application (pprId).
 */
public class CreditApplicationOnMain implements Parcelable {
    public static final Creator<CreditApplicationOnMain> CREATOR = new Creator<CreditApplicationOnMain>() {
        @Override
        public CreditApplicationOnMain createFromParcel(Parcel in) {
            return new CreditApplicationOnMain(in);
        }

        @Override
        public CreditApplicationOnMain[] newArray(int size) {
            return new CreditApplicationOnMain[size];
        }
    };

    private final Long pprId;
    private final String title;
    private final String text;
    private final String status;

    /**
     * Every key is optional; a block with only a title and text still builds, leaving pprId null.
     */
    protected CreditApplicationOnMain(JSONObject json) {
        pprId = JsonParser.getNullableLong(json, "pprId");
        title = JsonParser.getNullableString(json, "title");
        text = JsonParser.getNullableString(json, "text");
        status = JsonParser.getNullableString(json, "status");
    }

    /**
     * Reads pprId, title, text and status in the order writeToParcel writes them. pprId goes
     * through readValue, so a missing id stays null.
     */
    protected CreditApplicationOnMain(Parcel in) {
        pprId = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        status = in.readString();
    }

    /** Null for no object or an empty one (the client has no application to show). */
    @Nullable
    public static CreditApplicationOnMain parse(@Nullable JSONObject json) {
        // json.length() counts keys, so {} gives null just as a missing object does. Any object
        // with at least one key, even an unknown one, builds an instance.
        return json == null || json.length() == 0 ? null : new CreditApplicationOnMain(json);
    }

    /**
     * Boxed and nullable: unboxing it without a check throws NullPointerException when the block
     * had no pprId.
     */
    @Nullable
    public Long getPprId() {
        return pprId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pprId);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(status);
    }
}
