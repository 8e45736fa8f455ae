/*
 * Pairs the account and deposit totals of one bank's main page answer with that bank's id, built
 * from JSON via parse or restored from a Parcel via CREATOR. The id is not in the JSON: the caller
 * passes it to parse, which stores it beside the parsed totals.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The totals part of the main page answer (json/getMainPage) of one bank.
 */
public class MainPageInfo implements Parcelable {
    public static final Creator<MainPageInfo> CREATOR = new Creator<MainPageInfo>() {
        @Override
        public MainPageInfo createFromParcel(Parcel in) {
            return new MainPageInfo(in);
        }

        @Override
        public MainPageInfo[] newArray(int size) {
            return new MainPageInfo[size];
        }
    };

    private final long bankId;
    private final TotalsInfo accountTotalsInfo;
    private final TotalsInfo depositTotalsInfo;

    /**
     * Each totals object is parsed with its own TypeMode, so the same TotalsInfo type serves both
     * accounts and deposits; a missing accountTotals or depositTotals key hands null to
     * TotalsInfo.parse.
     */
    protected MainPageInfo(JSONObject json, long bankId) {
        this.bankId = bankId;
        accountTotalsInfo = TotalsInfo.parse(json.optJSONObject("accountTotals"), ProductsInfo.TypeMode.ACCOUNTS);
        depositTotalsInfo = TotalsInfo.parse(json.optJSONObject("depositTotals"), ProductsInfo.TypeMode.DEPOSITS);
    }

    protected MainPageInfo(Parcel in) {
        // bankId is read first, as writeToParcel writes it first.
        bankId = in.readLong();
        accountTotalsInfo = in.readParcelable(TotalsInfo.class.getClassLoader());
        depositTotalsInfo = in.readParcelable(TotalsInfo.class.getClassLoader());
    }

    @Nullable
    public static MainPageInfo parse(@Nullable JSONObject json, long bankId) {
        return json == null ? null : new MainPageInfo(json, bankId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankId);
        dest.writeParcelable(accountTotalsInfo, flags);
        dest.writeParcelable(depositTotalsInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBankId() {
        return bankId;
    }

    @Nullable
    public TotalsInfo getAccountTotalsInfo() {
        return accountTotalsInfo;
    }

    @Nullable
    public TotalsInfo getDepositTotalsInfo() {
        return depositTotalsInfo;
    }
}
