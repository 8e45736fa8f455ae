/*
 * Decides whether saved cards of other banks can be offered in a given card picker. It also
 * supplies the URLs the card web view uses to add one, as the CardWebViewFragment.AddCardImpl it
 * implements. It is built from JSON via parse, which never returns null, or restored from a Parcel
 * via CREATOR. getSettings combines enabled with allowedSettings to answer for each picker code.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;

/**
 * Bank settings for cards of other banks saved through the MPI (3-D Secure) page: whether they are
 * enabled, for which account pickers, and the page that adds a new card.
 */
public class MpiSettings implements Parcelable, CardWebViewFragment.AddCardImpl {
    public static final Creator<MpiSettings> CREATOR = new Creator<MpiSettings>() {
        @Override
        public MpiSettings createFromParcel(Parcel in) {
            return new MpiSettings(in);
        }

        @Override
        public MpiSettings[] newArray(int size) {
            return new MpiSettings[size];
        }
    };

    private boolean enabled;
    /** Picker settings (b2pCardSettings codes) that may show saved cards; null means all of them. */
    private int[] allowedSettings;
    private String addCardUrl;
    private String successUrl;
    private String failUrl;

    /**
     * Leaves every field at its default, so enabled is false and getSettings always answers false
     * for the object parse builds from a null JSON.
     */
    private MpiSettings() {
    }

    protected MpiSettings(JSONObject json) {
        enabled = json.optBoolean("enabled");
        JSONArray allowed = json.optJSONArray("allowedSettings");
        if (allowed != null) {
            allowedSettings = new int[allowed.length()];
            for (int i = 0; i < allowed.length(); i++) {
                // A non-numeric entry becomes -1 rather than being dropped, so the array always
                // has the JSON array's length.
                allowedSettings[i] = allowed.optInt(i, -1);
            }
        }
        addCardUrl = JsonParser.getNullableString(json, "addCardUrl");
        successUrl = JsonParser.getNullableString(json, "successUrl");
        failUrl = JsonParser.getNullableString(json, "failUrl");
    }

    protected MpiSettings(Parcel in) {
        enabled = in.readByte() != 0;
        // writeIntArray writes -1 for a null array and createIntArray returns null for it, so the
        // null that means all pickers survives the Parcel.
        allowedSettings = in.createIntArray();
        addCardUrl = in.readString();
        successUrl = in.readString();
        failUrl = in.readString();
    }

    /** Never null: without the settings object saved cards are switched off. */
    @NonNull
    public static MpiSettings parse(@Nullable JSONObject json) {
        return json == null ? new MpiSettings() : new MpiSettings(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeIntArray(allowedSettings);
        dest.writeString(addCardUrl);
        dest.writeString(successUrl);
        dest.writeString(failUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Whether saved cards may be offered in a picker with the given b2pCardSettings code. */
    public boolean getSettings(int b2pCardSettings) {
        // Order of checks: enabled false always wins. After that, a null list allows every code,
        // while an empty list allows none. For allowedSettings [1, 3], code 3 returns true and
        // code 2 returns false.
        if (!enabled) return false;
        if (allowedSettings == null) return true;
        for (int setting : allowedSettings) {
            if (setting == b2pCardSettings) return true;
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getAddCardUrl() {
        return addCardUrl;
    }

    @Override
    public String getSuccessUrl() {
        return successUrl;
    }

    @Override
    public String getFailUrl() {
        return failUrl;
    }
}
