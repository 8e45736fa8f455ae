/*
 * A document kind for card issue applications that adds no fields of its own. JSON and Parcel
 * construction go straight to Document, and parse maps a null JSON object to null.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.model.Document;

/**
 * An application to issue a card (kind CARD_ISSUE); the product is the card product applied for. Its details are loaded separately (the doc view).
 */
public class CardIssueDoc extends Document {

    protected CardIssueDoc(JSONObject json) {
        super(json);
    }

    protected CardIssueDoc(Parcel in) {
        super(in);
    }

    /** Null for a null source. */
    @Nullable
    public static CardIssueDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new CardIssueDoc(json);
    }

    /**
     * Needed so that unparcelling yields a CardIssueDoc rather than a plain Document, which keeps
     * its class when it is passed between screens.
     */
    public static final Creator<CardIssueDoc> CREATOR = new Creator<CardIssueDoc>() {
        @Override
        public CardIssueDoc createFromParcel(Parcel in) {
            return new CardIssueDoc(in);
        }

        @Override
        public CardIssueDoc[] newArray(int size) {
            return new CardIssueDoc[size];
        }
    };
}
