/*
 * Holds eight account permission flags, read from a JSON object or a Parcel. The JSON constructor
 * reads each flag by its key. writeToParcel and the Parcel constructor carry the flags as one byte
 * each in the same fixed order, so a new flag must be added at the same position in both.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What the client may do with an account: pay from it, transfer, exchange, order a statement, ...
 */
public class Permissions implements Parcelable {
    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };

    private final boolean canPay;
    private final boolean canPayFsgAndZk;
    private final boolean canTransferToOtherClients;
    private final boolean canTransferToOtherBanks;
    private final boolean canDepositExchange;
    private final boolean canDoStatement;
    private final boolean canUpdateLoanInfo;
    private final boolean onlineRateAvailable;

    protected Permissions(JSONObject json) {
        // optBoolean returns false for a missing key, so any permission the server omits is denied
        // rather than allowed.
        canPay = json.optBoolean("canPay");
        canPayFsgAndZk = json.optBoolean("canPayFsgAndZk");
        canTransferToOtherClients = json.optBoolean("canTransferToOtherClients");
        canTransferToOtherBanks = json.optBoolean("canTransferToOtherBanks");
        canDepositExchange = json.optBoolean("canDepositExchange");
        canDoStatement = json.optBoolean("canDoStatement");
        canUpdateLoanInfo = json.optBoolean("canUpdateLoanInfo");
        onlineRateAvailable = json.optBoolean("onlineRateAvailable");
    }

    protected Permissions(Parcel in) {
        // The bytes carry no keys, so this order must match writeToParcel exactly; swapping two
        // lines would silently swap two permissions.
        canPay = in.readByte() != 0;
        canPayFsgAndZk = in.readByte() != 0;
        canTransferToOtherClients = in.readByte() != 0;
        canTransferToOtherBanks = in.readByte() != 0;
        canDepositExchange = in.readByte() != 0;
        canDoStatement = in.readByte() != 0;
        canUpdateLoanInfo = in.readByte() != 0;
        onlineRateAvailable = in.readByte() != 0;
    }

    @Nullable
    public static Permissions parse(@Nullable JSONObject json) {
        // Null JSON gives null, so an account without a permissions object has no Permissions
        // instance, and callers must check for null before asking for any flag.
        return json == null ? null : new Permissions(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 for true or 0 for false; the Parcel constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (canPay ? 1 : 0));
        dest.writeByte((byte) (canPayFsgAndZk ? 1 : 0));
        dest.writeByte((byte) (canTransferToOtherClients ? 1 : 0));
        dest.writeByte((byte) (canTransferToOtherBanks ? 1 : 0));
        dest.writeByte((byte) (canDepositExchange ? 1 : 0));
        dest.writeByte((byte) (canDoStatement ? 1 : 0));
        dest.writeByte((byte) (canUpdateLoanInfo ? 1 : 0));
        dest.writeByte((byte) (onlineRateAvailable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCanPay() {
        return canPay;
    }

    /** Payments to the state services (fines, taxes) and utilities. */
    public boolean isCanPayFsgAndZk() {
        return canPayFsgAndZk;
    }

    public boolean isCanTransferToOtherClients() {
        return canTransferToOtherClients;
    }

    public boolean isCanTransferToOtherBanks() {
        return canTransferToOtherBanks;
    }

    public boolean isCanDepositExchange() {
        return canDepositExchange;
    }

    public boolean isCanDoStatement() {
        return canDoStatement;
    }

    public boolean isCanUpdateLoanInfo() {
        return canUpdateLoanInfo;
    }

    public boolean isOnlineRateAvailable() {
        return onlineRateAvailable;
    }
}
