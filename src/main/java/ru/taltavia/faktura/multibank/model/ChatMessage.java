package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.chat.models.Message;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A message of the chat with the bank (json/getChatHistory, json/sendChatMessage), as the chat's
 * list shows it.
 */
public class ChatMessage extends Message implements Parcelable {
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public ChatMessage(@Nullable Long id, @Nullable Long localId, @Nullable String text,
                       @Nullable String date, boolean outgoing, @Nullable String imageUrl) {
        super(id, localId, text, date, outgoing, imageUrl);
    }

    protected ChatMessage(Parcel in) {
        super((Long) in.readValue(Long.class.getClassLoader()),
                (Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                in.readByte() == 1, in.readString());
    }

    @Nullable
    public static ChatMessage parse(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ChatMessage(json.isNull("id") ? null : json.optLong("id"),
                json.isNull("localId") ? null : json.optLong("localId"),
                JsonParser.getNullableString(json, "text"),
                JsonParser.getNullableString(json, "date"),
                json.optBoolean("outgoing"),
                JsonParser.getNullableString(json, "imageUrl"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getId());
        dest.writeValue(getLocalId());
        dest.writeString(getText());
        dest.writeString(getDate());
        dest.writeByte((byte) (isOutgoing() ? 1 : 0));
        dest.writeString(getImageUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
