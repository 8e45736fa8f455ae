/*
 * Holds an incoming me2me pull request for the user to accept: its id, the asking bank's name, the
 * amount and a message, all nullable and all final. It is built from JSON via parse, which returns
 * null for a null object, or restored from a Parcel via CREATOR.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A request from another bank of the client to pull money from this one (FPS me2me): the bank
 * asking, the amount and the message, to be accepted by the user.
 */
public class Me2MeAcceptForm implements Parcelable {
    public static final Creator<Me2MeAcceptForm> CREATOR = new Creator<Me2MeAcceptForm>() {
        @Override
        public Me2MeAcceptForm createFromParcel(Parcel in) {
            return new Me2MeAcceptForm(in);
        }

        @Override
        public Me2MeAcceptForm[] newArray(int size) {
            return new Me2MeAcceptForm[size];
        }
    };

    private final String requestId;
    private final String payeeBankName;
    /**
     * Double, not double, so a missing amount stays null instead of 0; writeValue and readValue
     * keep that null across a Parcel.
     */
    private final Double amount;
    private final String message;

    protected Me2MeAcceptForm(JSONObject json) {
        requestId = JsonParser.getNullableString(json, "requestId");
        payeeBankName = JsonParser.getNullableString(json, "payeeBankName");
        amount = JsonParser.getNullableDouble(json, "amount");
        message = JsonParser.getNullableString(json, "message");
    }

    /**
     * Reads in the same order writeToParcel writes: requestId, payeeBankName, amount, message.
     */
    protected Me2MeAcceptForm(Parcel in) {
        requestId = in.readString();
        payeeBankName = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
        message = in.readString();
    }

    @Nullable
    public static Me2MeAcceptForm parse(@Nullable JSONObject json) {
        return json == null ? null : new Me2MeAcceptForm(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(payeeBankName);
        dest.writeValue(amount);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }

    public Double getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }
}
