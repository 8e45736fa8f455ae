/*
 * Wraps one icon name. parse reads it from a JSON object and returns null when the object itself
 * is null; writeToParcel and the Parcel constructor carry it as a single string.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The icon of a PFM (spending) category: the image name loaded from img/pfm/.
 */
public class PfmIcon implements Parcelable {
    public static final Creator<PfmIcon> CREATOR = new Creator<PfmIcon>() {
        @Override
        public PfmIcon createFromParcel(Parcel in) {
            return new PfmIcon(in);
        }

        @Override
        public PfmIcon[] newArray(int size) {
            return new PfmIcon[size];
        }
    };

    private final String icon;

    protected PfmIcon(JSONObject json) {
        icon = JsonParser.getNullableString(json, "icon");
    }

    protected PfmIcon(Parcel in) {
        icon = in.readString();
    }

    @Nullable
    public static PfmIcon parse(@Nullable JSONObject json) {
        return json == null ? null : new PfmIcon(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Callers must handle a missing icon name, since the value is whatever
     * JsonParser.getNullableString returned for the key.
     */
    @Nullable
    public String getIcon() {
        return icon;
    }
}
