/*
 * A document kind for card lock and unlock applications with no fields of its own. Both
 * constructors hand off to Document, and parse turns a null JSON object into null.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.model.Document;

/**
 * An application to lock or unlock a card (kinds CARD_LOCK and CARD_UNLOCK). Its details are loaded separately (the doc view).
 */
public class CardLockDoc extends Document {

    protected CardLockDoc(JSONObject json) {
        super(json);
    }

    protected CardLockDoc(Parcel in) {
        super(in);
    }

    /** Null for a null source. */
    @Nullable
    public static CardLockDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new CardLockDoc(json);
    }

    /**
     * Lets a parcel rebuild a CardLockDoc rather than a plain Document, so the concrete class
     * survives being passed between screens.
     */
    public static final Creator<CardLockDoc> CREATOR = new Creator<CardLockDoc>() {
        @Override
        public CardLockDoc createFromParcel(Parcel in) {
            return new CardLockDoc(in);
        }

        @Override
        public CardLockDoc[] newArray(int size) {
            return new CardLockDoc[size];
        }
    };
}
