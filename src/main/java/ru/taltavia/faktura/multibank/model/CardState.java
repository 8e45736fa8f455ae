package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * A reason to lock or unlock a card, with the agreement the client accepts for it.
 */
public class CardState extends SelectItem {
    public static final Parcelable.Creator<CardState> CREATOR = new Parcelable.Creator<CardState>() {
        @Override
        public CardState createFromParcel(Parcel in) {
            return new CardState(in);
        }

        @Override
        public CardState[] newArray(int size) {
            return new CardState[size];
        }
    };

    private String agreement;

    protected CardState(JSONObject json) {
        super(JsonParser.getNullableString(json, "id"), JsonParser.getNullableString(json, "name"));
        agreement = JsonParser.getNullableString(json, "agreement");
    }

    protected CardState(Parcel in) {
        super(in);
        agreement = in.readString();
    }

    @Nullable
    public static CardState parse(@Nullable JSONObject json) {
        return json == null ? null : new CardState(json);
    }

    /**
     * HTML text of the agreement, or null.
     */
    public String getAgreement() {
        return agreement;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(agreement);
    }
}
