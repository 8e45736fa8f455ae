/*
 * Adds the issuing bank to the common document details that AbstractDocView handles. The base
 * reads its part of the JSON or parcel first, then the "bank" string follows, and writeToParcel
 * keeps that same order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application to issue a card: the bank (branch) that issues it.
 */
public class CardIssueDocView extends AbstractDocView {
    public static final Creator<CardIssueDocView> CREATOR = new Creator<CardIssueDocView>() {
        @Override
        public CardIssueDocView createFromParcel(Parcel in) {
            return new CardIssueDocView(in);
        }

        @Override
        public CardIssueDocView[] newArray(int size) {
            return new CardIssueDocView[size];
        }
    };

    private final String bank;

    protected CardIssueDocView(JSONObject json) {
        super(json);
        bank = JsonParser.getNullableString(json, "bank");
    }

    protected CardIssueDocView(Parcel in) {
        super(in);
        bank = in.readString();
    }

    @Nullable
    public static CardIssueDocView parse(@Nullable JSONObject json) {
        // A null object gives null rather than an empty view.
        return json == null ? null : new CardIssueDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bank);
    }

    public String getBank() {
        return bank;
    }
}
