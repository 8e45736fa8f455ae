/*
 * Holds the bank's invite link and its shared text, two nullable strings read from JSON by parse
 * or restored from a Parcel in the same order writeToParcel writes them.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The "invite a friend" link of the bank and the text shared with it.
 */
public class ReferrerHyperlink implements Parcelable {
    public static final Creator<ReferrerHyperlink> CREATOR = new Creator<ReferrerHyperlink>() {
        @Override
        public ReferrerHyperlink createFromParcel(Parcel in) {
            return new ReferrerHyperlink(in);
        }

        @Override
        public ReferrerHyperlink[] newArray(int size) {
            return new ReferrerHyperlink[size];
        }
    };

    private final String url;
    private final String text;

    /**
     * Either string stays null when its key is missing from the server object.
     */
    protected ReferrerHyperlink(JSONObject json) {
        url = JsonParser.getNullableString(json, "url");
        text = JsonParser.getNullableString(json, "text");
    }

    /**
     * Reads url before text, matching the write order in writeToParcel.
     */
    protected ReferrerHyperlink(Parcel in) {
        url = in.readString();
        text = in.readString();
    }

    @Nullable
    public static ReferrerHyperlink parse(@Nullable JSONObject json) {
        return json == null ? null : new ReferrerHyperlink(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
