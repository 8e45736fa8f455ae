/*
 * Wraps one notification from the message history with an id, date, title, text and category,
 * built from JSON via parse or restored from a Parcel via CREATOR. All fields are final and set
 * once; parse returns null for a null object.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A notification of the message history (json/getMessageHistory); the category is the number the
 * notifications filter selects by.
 */
public class Message implements Parcelable {
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * optLong gives 0 for a missing id, so several messages without ids would all share id 0.
     */
    private final long id;
    private final String date;
    private final String title;
    private final String text;
    /**
     * A plain int from optInt, so a missing or non-numeric category becomes 0 and cannot be told
     * apart from a real category 0.
     */
    private final int category;

    protected Message(JSONObject json) {
        id = json.optLong("id");
        date = JsonParser.getNullableString(json, "date");
        title = JsonParser.getNullableString(json, "title");
        text = JsonParser.getNullableString(json, "text");
        category = json.optInt("category");
    }

    /**
     * The field order matches writeToParcel exactly.
     */
    protected Message(Parcel in) {
        id = in.readLong();
        date = in.readString();
        title = in.readString();
        text = in.readString();
        category = in.readInt();
    }

    @Nullable
    public static Message parse(@Nullable JSONObject json) {
        return json == null ? null : new Message(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getCategory() {
        return category;
    }
}
