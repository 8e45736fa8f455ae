package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * An application to reissue a card in the document list.
 */
public class CardReissueDoc extends Document {
    public static final Creator<CardReissueDoc> CREATOR = new Creator<CardReissueDoc>() {
        @Override
        public CardReissueDoc createFromParcel(Parcel in) {
            return new CardReissueDoc(in);
        }

        @Override
        public CardReissueDoc[] newArray(int size) {
            return new CardReissueDoc[size];
        }
    };

    protected CardReissueDoc(JSONObject json) {
        super(json);
    }

    protected CardReissueDoc(Parcel in) {
        super(in);
    }

    @Nullable
    public static CardReissueDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new CardReissueDoc(json);
    }
}
