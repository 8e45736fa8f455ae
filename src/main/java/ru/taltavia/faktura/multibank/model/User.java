/*
 * Holds a user's profile fields parsed from JSON and passes them between Android components as a
 * Parcelable. parse is the JSON entry point, and it also copies phone, email, id, name and English
 * name into public static fields. As a result, the most recent parse of a non-null object decides
 * what those statics hold for the whole process.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

public class User implements Parcelable {
    /**
     * Set by parse from the latest non-null object; null until then.
     */
    public static String USER_PHONE;
    public static String USER_EMAIL;
    public static String USER_ID;
    public static String USER_NAME;
    public static String USER_EN_NAME;

    public final static Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(final Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(final int size) {
            return new User[size];
        }
    };
    private String email;
    private String name;
    private String firstName;
    private String phone;
    private String userId;
    private String userRegNumber;
    private String sessionUuid;
    private boolean isMW;
    private String enName;

    /**
     * Reads fields in the exact order writeToParcel writes them; sessionUuid is not parcelled, so
     * it is null on the rebuilt copy.
     */
    private User(final Parcel in) {
        userId = in.readString();
        userRegNumber = in.readString();
        name = in.readString();
        firstName = in.readString();
        isMW = in.readByte() == 1;
        phone = in.readString();
        email = in.readString();
        enName = in.readString();
    }

    private User() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRegNumber() {
        return userRegNumber;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean isMW() {
        return isMW;
    }

    public String getPhone() {
        return phone;
    }

    public String getEnName() {
        return enName;
    }

    public static User parse(final JSONObject input) {
        final User user = new User();
        // A null input returns an object with every field at its default and leaves the static
        // fields untouched.
        if (input == null)
            return user;

        // The three-argument calls pass null as the default; phone, email and enName use
        // optString, which gives an empty string for a missing key.
        user.userId = JsonParser.getNullableString(input, "userId", null);
        user.userRegNumber = JsonParser.getNullableString(input, "regNumber", null);
        user.sessionUuid = JsonParser.getNullableString(input, "sessionUuid", null);
        user.name = JsonParser.getNullableString(input, "name");
        user.firstName = JsonParser.getNullableString(input, "firstName");
        user.isMW = input.optBoolean("isMW");
        user.phone = input.optString("phone");
        user.email = input.optString("email");
        user.enName = input.optString("enName");

        USER_PHONE = user.phone;
        USER_EMAIL = user.email;
        USER_ID = user.userId;
        USER_NAME = user.name;
        USER_EN_NAME = user.enName;

        return user;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(userId);
        dest.writeString(userRegNumber);
        dest.writeString(name);
        dest.writeString(firstName);
        // The boolean is stored as one byte, 1 or 0, and read back as true only when it equals 1.
        dest.writeByte((byte) (isMW ? 1 : 0));
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(enName);
    }
}
