/*
 * Builds the client's cheque list from a JSON object and carries it as a Parcelable. The JSON
 * constructor turns each element of "cheques" into an AdmitadCheque through AdmitadCheque.parse
 * and keeps the array's order. The parcel path writes the list with writeTypedList and reads it
 * back through AdmitadCheque.CREATOR.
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
 * The client's cheques sent for cashback (json/admitadChequeList) and the bank's text on the
 * bonuses accrued.
 */
public class AdmitadChequeList implements Parcelable {
    public static final Creator<AdmitadChequeList> CREATOR = new Creator<AdmitadChequeList>() {
        @Override
        public AdmitadChequeList createFromParcel(Parcel in) {
            return new AdmitadChequeList(in);
        }

        @Override
        public AdmitadChequeList[] newArray(int size) {
            return new AdmitadChequeList[size];
        }
    };

    private final String accruedBonusText;
    private ArrayList<AdmitadCheque> cheques = new ArrayList<>();

    protected AdmitadChequeList(JSONObject json) {
        accruedBonusText = JsonParser.getNullableString(json, "accruedBonusText");
        JSONArray array = json.optJSONArray("cheques");
        // A missing or non-array "cheques" gives null from optJSONArray, so the loop does not run
        // and the list stays empty. Elements that are not objects come back null from
        // optJSONObject and are skipped, so [{...}, 5, {...}] yields two cheques.
        for (int i = 0; array != null && i < array.length(); i++) {
            AdmitadCheque cheque = AdmitadCheque.parse(array.optJSONObject(i));
            if (cheque != null) {
                cheques.add(cheque);
            }
        }
    }

    protected AdmitadChequeList(Parcel in) {
        accruedBonusText = in.readString();
        // This is read after the text, in the same position writeToParcel writes the list.
        cheques = in.createTypedArrayList(AdmitadCheque.CREATOR);
    }

    @Nullable
    public static AdmitadChequeList parse(@Nullable JSONObject json) {
        return json == null ? null : new AdmitadChequeList(json);
    }

    public String getAccruedBonusText() {
        return accruedBonusText;
    }

    public ArrayList<AdmitadCheque> getCheques() {
        return cheques;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accruedBonusText);
        dest.writeTypedList(cheques);
    }
}
