/*
 * Holds one loyalty programme's display settings from the server, built from JSON via parse or
 * restored from a Parcel via CREATOR. Colours are kept as the raw strings the server sent. They
 * become ARGB ints only when getActiveColor or getInactiveColor is called with a Context, and both
 * go through the shared color helper. That helper tries the server string first and falls back to
 * a colour resource for a missing or unparsable value.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Look and texts of one loyalty (bonus) programme of the bank: its icons, colours for an active
 * and an inactive bonus balance and the name of its bonuses.
 */
public class LoyaltySettings implements Parcelable {
    public static final Creator<LoyaltySettings> CREATOR = new Creator<LoyaltySettings>() {
        @Override
        public LoyaltySettings createFromParcel(Parcel in) {
            return new LoyaltySettings(in);
        }

        @Override
        public LoyaltySettings[] newArray(int size) {
            return new LoyaltySettings[size];
        }
    };

    /**
     * 0 when the JSON lacks loyaltyId, since optLong returns 0 for an absent key.
     */
    private long loyaltyId;
    private String listIcon;
    private String cashbackImage;
    /**
     * Raw colour text, with or without a leading #. It is parsed on each getActiveColor call, not
     * here, because the fallback colour needs a Context.
     */
    private String activeColor;
    private String inactiveColor;
    private String pluralName;
    private String accruedBonusText;
    private boolean availablePageInfo;

    protected LoyaltySettings(JSONObject json) {
        loyaltyId = json.optLong("loyaltyId");
        listIcon = JsonParser.getNullableString(json, "listIcon");
        cashbackImage = JsonParser.getNullableString(json, "cashbackImage");
        activeColor = JsonParser.getNullableString(json, "activeColor");
        inactiveColor = JsonParser.getNullableString(json, "inactiveColor");
        pluralName = JsonParser.getNullableString(json, "pluralName");
        accruedBonusText = JsonParser.getNullableString(json, "accruedBonusText");
        availablePageInfo = json.optBoolean("availablePageInfo");
    }

    protected LoyaltySettings(Parcel in) {
        loyaltyId = in.readLong();
        listIcon = in.readString();
        cashbackImage = in.readString();
        activeColor = in.readString();
        inactiveColor = in.readString();
        pluralName = in.readString();
        accruedBonusText = in.readString();
        // One byte per boolean, 1 for true, matching writeToParcel.
        availablePageInfo = in.readByte() == 1;
    }

    @Nullable
    public static LoyaltySettings parse(@Nullable JSONObject json) {
        return json == null ? null : new LoyaltySettings(json);
    }

    public long getLoyaltyId() {
        return loyaltyId;
    }

    public String getListIcon() {
        return listIcon;
    }

    public String getCashbackImage() {
        return cashbackImage;
    }

    /**
     * Colour of an available bonus balance; the accent colour when the server sends none or an
     * unreadable one.
     */
    @ColorInt
    public int getActiveColor(Context context) {
        return color(context, activeColor, R.color.accent_color);
    }

    /**
     * Colour of a bonus balance that is not available yet; grey by default.
     */
    @ColorInt
    public int getInactiveColor(Context context) {
        return color(context, inactiveColor, R.color.text_9397A1);
    }

    public String getPluralName() {
        return pluralName;
    }

    public String getAccruedBonusText() {
        return accruedBonusText;
    }

    /**
     * Whether the programme has a page with its description (LoyaltyInfo).
     */
    public boolean isAvailablePageInfo() {
        return availablePageInfo;
    }

    /**
     * Prefixes # when it is missing, so "FF0000" and "#FF0000" both parse to the same red.
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names, but a name such as
     * "red" becomes "#red" here and fails. That IllegalArgumentException, like an empty or null
     * value, drops through to the resource colour.
     */
    private static int color(Context context, String value, @ColorRes int defaultColor) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException ignored) {
                // falls back to the default colour
            }
        }
        // Resolved through ContextCompat, so the resource colour follows the Context's theme and
        // the same call works on every API level.
        return ContextCompat.getColor(context, defaultColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(loyaltyId);
        dest.writeString(listIcon);
        dest.writeString(cashbackImage);
        dest.writeString(activeColor);
        dest.writeString(inactiveColor);
        dest.writeString(pluralName);
        dest.writeString(accruedBonusText);
        dest.writeByte((byte) (availablePageInfo ? 1 : 0));
    }
}
