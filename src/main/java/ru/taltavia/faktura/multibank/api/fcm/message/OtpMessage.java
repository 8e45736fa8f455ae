/*
 * Adds a confirmation code and an operation id to a push message; both come from the same data map
 * and are written to the parcel after the base fields.
 */
package ru.taltavia.faktura.multibank.api.fcm.message;

import android.os.Parcel;

import java.util.Map;

/**
 * A push with a confirmation code for an operation.
 */
public class OtpMessage extends Message {

    public static final String CODE = "code";
    public static final String OPERATION_ID = "operationId";

    private String code;
    private String operationId;

    /**
     * Message.newInstanceFromMap builds this when the code is non-empty; a missing operation id
     * stays null.
     */
    protected OtpMessage(Map<String, String> map) {
        super(map);
        code = map.get(CODE);
        operationId = map.get(OPERATION_ID);
    }

    protected OtpMessage(Parcel in) {
        // The base fields are read first because writeToParcel writes them first.
        super(in);
        code = in.readString();
        operationId = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getOperationId() {
        return operationId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        dest.writeString(operationId);
    }

    public static final Creator<OtpMessage> CREATOR = new Creator<OtpMessage>() {
        @Override
        public OtpMessage createFromParcel(Parcel in) {
            return new OtpMessage(in);
        }

        @Override
        public OtpMessage[] newArray(int size) {
            return new OtpMessage[size];
        }
    };
}
