/*
 * Holds one warning from a server reply: a message and a map of string parameters. The JSON
 * constructor copies each key of the optional params object whose value JsonParser returns as
 * non-null. In a Parcel the map is stored as a count followed by key and value pairs, which the
 * Parcel constructor reads back using that count.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A warning of an error answer: the text to show and named parameters (e.g. "fakeCommission").
 */
public class Warning implements Parcelable {
    public static final Creator<Warning> CREATOR = new Creator<Warning>() {
        @Override
        public Warning createFromParcel(Parcel in) {
            return new Warning(in);
        }

        @Override
        public Warning[] newArray(int size) {
            return new Warning[size];
        }
    };

    private final String message;
    /**
     * Created along with the object, so it exists even when the JSON has no params object.
     */
    private final HashMap<String, String> params = new HashMap<>();

    public Warning(JSONObject json) {
        message = JsonParser.getNullableString(json, "message");
        JSONObject jParams = json.optJSONObject("params");
        if (jParams != null) {
            Iterator<String> keys = jParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = JsonParser.getNullableString(jParams, key);
                // Keys whose value comes back null are left out of the map.
                if (value != null) params.put(key, value);
            }
        }
    }

    protected Warning(Parcel in) {
        message = in.readString();
        // The count written first says how many pairs follow; each pair is read key first, the
        // same way writeToParcel writes it.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }

    /** Never null. */
    public Map<String, String> getParams() {
        return params;
    }
}
