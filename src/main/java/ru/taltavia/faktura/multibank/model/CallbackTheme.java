/*
 * Holds one call-back theme as a selectable item: the id and name go to the SelectItem base and
 * the bank's comment is kept here. It is built either from a JSON object through parse or from a
 * parcel through CREATOR. writeToParcel writes the SelectItem part first and the comment after it,
 * which is the order the parcel constructor reads them back.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * A theme of a call back the client orders, with the bank's comment on it.
 */
public class CallbackTheme extends SelectItem {
    public static final Parcelable.Creator<CallbackTheme> CREATOR = new Parcelable.Creator<CallbackTheme>() {
        @Override
        public CallbackTheme createFromParcel(Parcel in) {
            return new CallbackTheme(in);
        }

        @Override
        public CallbackTheme[] newArray(int size) {
            return new CallbackTheme[size];
        }
    };

    private String comment;

    protected CallbackTheme(JSONObject json) {
        // The JSON keys "id" and "name" fill the SelectItem base, and "comment" is read separately
        // below.
        super(JsonParser.getNullableString(json, "id"), JsonParser.getNullableString(json, "name"));
        comment = JsonParser.getNullableString(json, "comment");
    }

    protected CallbackTheme(Parcel in) {
        super(in);
        comment = in.readString();
    }

    @Nullable
    public static CallbackTheme parse(@Nullable JSONObject json) {
        // A null object gives null rather than a theme with empty fields.
        return json == null ? null : new CallbackTheme(json);
    }

    public String getComment() {
        return comment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(comment);
    }
}
