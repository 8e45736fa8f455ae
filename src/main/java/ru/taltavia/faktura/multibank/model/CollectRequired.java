package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Whether the bank asks the app to collect some client data (contacts, calls, applications):
 * a flag read under its own key of the bank settings.
 */
public class CollectRequired implements Parcelable {
    public static final Creator<CollectRequired> CREATOR = new Creator<CollectRequired>() {
        @Override
        public CollectRequired createFromParcel(Parcel in) {
            return new CollectRequired(in);
        }

        @Override
        public CollectRequired[] newArray(int size) {
            return new CollectRequired[size];
        }
    };

    private final String key;
    private final boolean required;

    private CollectRequired(String key, boolean required) {
        this.key = key;
        this.required = required;
    }

    protected CollectRequired(Parcel in) {
        key = in.readString();
        required = in.readByte() == 1;
    }

    /**
     * Reads key of the bank settings object; null when the settings lack it.
     */
    @Nullable
    public static CollectRequired parse(@Nullable JSONObject settings, String key) {
        if (settings == null || !settings.has(key) || settings.isNull(key)) {
            return null;
        }
        return new CollectRequired(key, settings.optBoolean(key));
    }

    public String getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeByte((byte) (required ? 1 : 0));
    }
}
