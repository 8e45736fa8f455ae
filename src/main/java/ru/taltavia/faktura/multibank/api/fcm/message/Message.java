/*
 * Turns an FCM data map into a parcelable push. A plain message carries an id, a text, a title, a
 * deep link and a flag. A map with a code becomes an OtpMessage, which adds its own fields.
 * newInstanceFromMap picks the class. The protected constructors let the subclass extend both the
 * reading of the map and the reading of the parcel.
 */
package ru.taltavia.faktura.multibank.api.fcm.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.network.exception.DataException;

/**
 * A push message: the fields of the FCM data map. A map with a "code" is a confirmation code
 * ({@link OtpMessage}).
 */
public class Message implements Parcelable {

    public static final String MESSAGE_ID = "messageId";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String DEEP_LINK = "deepLink";
    public static final String SEND_BY_OTHER_WAY = "sendByOtherWay";

    private String messageId;
    private String text;
    private String title;
    private String deepLink;
    private boolean sendByOtherWay;

    protected Message(Map<String, String> map) {
        messageId = map.get(MESSAGE_ID);
        text = map.get(TEXT);
        title = map.get(TITLE);
        deepLink = map.get(DEEP_LINK);
        // Missing keys leave the string fields null; the flag is true only for the string "true"
        // in any letter case, so a missing or any other value gives false.
        sendByOtherWay = Boolean.parseBoolean(map.get(SEND_BY_OTHER_WAY));
    }

    protected Message(Parcel in) {
        // Reads in the order writeToParcel writes: four strings, then the flag as an int;
        // OtpMessage reads its own fields after these.
        messageId = in.readString();
        text = in.readString();
        title = in.readString();
        deepLink = in.readString();
        sendByOtherWay = in.readInt() == 1;
    }

    /**
     * @throws DataException if the map holds neither a text nor a code
     */
    public static Message newInstanceFromMap(Map<String, String> map) throws DataException {
        // A null map, or one with neither a text nor a code, is rejected; a code alone is enough,
        // so an OtpMessage may have no text.
        if (map == null || (TextUtils.isEmpty(map.get(TEXT)) && TextUtils.isEmpty(map.get(OtpMessage.CODE)))) {
            throw new DataException(R.string.error_data);
        }
        // A non-empty code selects OtpMessage; an empty string counts as no code.
        return TextUtils.isEmpty(map.get(OtpMessage.CODE)) ? new Message(map) : new OtpMessage(map);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isSendByOtherWay() {
        return sendByOtherWay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(deepLink);
        // The flag is written as 1 or 0, since the parcel constructor compares the int it reads
        // with 1.
        dest.writeInt(sendByOtherWay ? 1 : 0);
    }

    /**
     * This creator always builds a plain Message; an OtpMessage parcel must be read with
     * OtpMessage.CREATOR to keep its extra fields.
     */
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
}
