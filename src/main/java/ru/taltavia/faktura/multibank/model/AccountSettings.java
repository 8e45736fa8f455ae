/*
 * Maps each operation type number to how an account may be used for it. A JSON array of settings
 * is parsed into a SparseArray keyed by type. getSetting never returns null: an unlisted type gets
 * a fresh DISABLED setting. A Setting combines its mode with an optional list of card aux info
 * codes to decide which cards of an account's limits take part, or whether a given card or the
 * account is allowed. The parcel form flattens the map into a typed list and rebuilds the map from
 * it.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * How an account may be used in each kind of operation (the picker's account settings number):
 * not at all, as the account itself, or through some of its cards.
 */
public class AccountSettings implements Parcelable {
    public static final Creator<AccountSettings> CREATOR = new Creator<AccountSettings>() {
        @Override
        public AccountSettings createFromParcel(Parcel in) {
            return new AccountSettings(in);
        }

        @Override
        public AccountSettings[] newArray(int size) {
            return new AccountSettings[size];
        }
    };

    public enum Mode {
        DISABLED,
        WITHOUT_CARDS,
        WITH_CARDS;

        /**
         * Null, empty or unknown names give DISABLED.
         */
        public static Mode getMode(@Nullable String name) {
            if (name != null) {
                for (Mode mode : values()) {
                    if (mode.name().equals(name)) {
                        return mode;
                    }
                }
            }
            return DISABLED;
        }
    }

    /**
     * Keyed by Setting.type. When two entries share a type, the later one in the array or list
     * replaces the earlier.
     */
    private final SparseArray<Setting> settings = new SparseArray<>();

    /**
     * Non-object entries are skipped. The array must not be null, which parse ensures.
     */
    protected AccountSettings(@NonNull JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            Setting setting = Setting.parse(json.optJSONObject(i));
            if (setting != null) {
                settings.put(setting.type, setting);
            }
        }
    }

    protected AccountSettings(Parcel in) {
        // Each restored setting is put back under its own type, so the keys come from the settings
        // themselves and are not written separately.
        ArrayList<Setting> list = in.createTypedArrayList(Setting.CREATOR);
        if (list != null) {
            for (Setting setting : list) {
                settings.put(setting.type, setting);
            }
        }
    }

    /**
     * Never null: without settings from the server every kind is DISABLED.
     */
    @NonNull
    public static AccountSettings parse(@Nullable JSONArray json) {
        return new AccountSettings(json == null ? new JSONArray() : json);
    }

    /**
     * Never null: a kind the server did not list is DISABLED.
     */
    @NonNull
    public Setting getSetting(int type) {
        Setting setting = settings.get(type);
        // The fallback is built on each call and never stored, so it never appears in
        // writeToParcel.
        return setting == null ? new Setting(type) : setting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are collected in the SparseArray's key order, which is ascending type.
        ArrayList<Setting> list = new ArrayList<>(settings.size());
        for (int i = 0; i < settings.size(); i++) {
            list.add(settings.valueAt(i));
        }
        dest.writeTypedList(list);
    }

    /**
     * The setting for one kind of operation. With WITH_CARDS, only the cards whose aux info codes
     * are listed take part; no list means every card.
     */
    public static class Setting implements Parcelable {
        public static final Creator<Setting> CREATOR = new Creator<Setting>() {
            @Override
            public Setting createFromParcel(Parcel in) {
                return new Setting(in);
            }

            @Override
            public Setting[] newArray(int size) {
                return new Setting[size];
            }
        };

        private final int type;
        private final Mode mode;
        /**
         * Null means no restriction to listed codes. An empty list, from an empty JSON array,
         * matches no card.
         */
        private final ArrayList<String> cards;

        Setting(int type) {
            this.type = type;
            this.mode = Mode.DISABLED;
            this.cards = null;
        }

        protected Setting(JSONObject json) {
            type = json.optInt("type");
            // A missing, null or unknown "mode" gives DISABLED through getMode.
            mode = Mode.getMode(JsonParser.getNullableString(json, "mode"));
            JSONArray cardsJson = json.optJSONArray("cards");
            if (cardsJson == null) {
                cards = null;
            } else {
                cards = new ArrayList<>(cardsJson.length());
                for (int i = 0; i < cardsJson.length(); i++) {
                    // Entries are stored in string form, so a numeric entry 123 becomes "123" and
                    // matches a card whose aux info code is that text.
                    cards.add(cardsJson.optString(i));
                }
            }
        }

        protected Setting(Parcel in) {
            type = in.readInt();
            mode = Mode.getMode(in.readString());
            // A list written as null by writeStringList comes back as null, which keeps the
            // meaning of no restriction.
            cards = in.createStringArrayList();
        }

        @Nullable
        static Setting parse(@Nullable JSONObject json) {
            return json == null ? null : new Setting(json);
        }

        public Mode getMode() {
            return mode;
        }

        /**
         * Cards of the limits allowed by this setting; empty unless the mode is WITH_CARDS.
         */
        public ArrayList<Card> getCards(@Nullable List<Limit> limits) {
            ArrayList<Card> result = new ArrayList<>();
            // DISABLED and WITHOUT_CARDS give no cards, and so does a null limits list.
            if (mode != Mode.WITH_CARDS || limits == null) {
                return result;
            }
            for (Limit limit : limits) {
                for (Card card : limit.getCards()) {
                    // Example: with cards ["A"], a limit holding cards with codes A and B yields
                    // only the A card; with cards null, both are kept.
                    if (cards == null || cards.contains(card.getAuxInfoCode())) {
                        result.add(card);
                    }
                }
            }
            return result;
        }

        /**
         * True when the account itself may be used, or the card with this aux info code is listed.
         */
        public boolean isAvailableForCardOrAccount(@Nullable String auxInfoCode) {
            // WITHOUT_CARDS allows any code. WITH_CARDS with cards null lets any code through,
            // even null; with a list, it needs an exact match.
            switch (mode) {
                case WITHOUT_CARDS:
                    return true;
                case WITH_CARDS:
                    return cards == null || cards.contains(auxInfoCode);
                default:
                    return false;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            // mode is never null here: every constructor sets it to DISABLED or through getMode,
            // which does not return null.
            dest.writeString(mode.name());
            dest.writeStringList(cards);
        }
    }
}
