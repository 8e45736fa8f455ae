/*
 * Turns the login answer into a user, a list of banks, a client id and a push timeout, from JSON
 * via parse or from a Parcel via CREATOR. The bank list is built entry by entry and is kept
 * non-null on both paths, so callers may iterate it directly. setPushEnabledTimeout is the only
 * mutator, letting the timeout change after parsing.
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
 * Answer to a successful login: the user, the banks (branches) available to them, the client id
 * in the core banking system and how long the push activation offer waits.
 */
public class LoginResponse implements Parcelable {
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    private User user;
    /**
     * Initialised here so the JSON path starts with an empty list even when the answer has no
     * bankInfos array.
     */
    private ArrayList<BankInfo> bankInfos = new ArrayList<>();
    private String absClientId;
    private Integer pushEnabledTimeout;

    protected LoginResponse(JSONObject json) {
        user = User.parse(json.optJSONObject("user"));
        JSONArray banks = json.optJSONArray("bankInfos");
        // A missing or non-array bankInfos gives length 0, so the loop is skipped and the list
        // stays empty.
        int length = banks == null ? 0 : banks.length();
        for (int i = 0; i < length; i++) {
            BankInfo bankInfo = BankInfo.parse(banks.optJSONObject(i));
            // A null result from BankInfo.parse is skipped rather than added, so the list never
            // holds null entries and may be shorter than the JSON array.
            if (bankInfo != null) {
                bankInfos.add(bankInfo);
            }
        }
        absClientId = JsonParser.getNullableString(json, "absClientId");
        pushEnabledTimeout = JsonParser.getNullableInteger(json, "pushEnabledTimeout");
    }

    protected LoginResponse(Parcel in) {
        user = in.readParcelable(User.class.getClassLoader());
        bankInfos = in.createTypedArrayList(BankInfo.CREATOR);
        // createTypedArrayList returns null when the stored list length is -1; replacing that
        // keeps the list non-null, as on the JSON path.
        if (bankInfos == null) {
            bankInfos = new ArrayList<>();
        }
        absClientId = in.readString();
        pushEnabledTimeout = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Nullable
    public static LoginResponse parse(@Nullable JSONObject json) {
        return json == null ? null : new LoginResponse(json);
    }

    public User getUser() {
        return user;
    }

    /**
     * Never null.
     */
    public ArrayList<BankInfo> getBankInfos() {
        return bankInfos;
    }

    public String getAbsClientId() {
        return absClientId;
    }

    /**
     * Seconds the push activation screen waits; null or 0 for no wait.
     */
    public Integer getPushEnabledTimeout() {
        return pushEnabledTimeout;
    }

    public void setPushEnabledTimeout(int pushEnabledTimeout) {
        this.pushEnabledTimeout = pushEnabledTimeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeTypedList(bankInfos);
        dest.writeString(absClientId);
        dest.writeValue(pushEnabledTimeout);
    }
}
