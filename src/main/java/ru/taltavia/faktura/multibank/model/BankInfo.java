/*
 * Holds one bank's id, network, main-branch flag, settings, push-notification state and own email.
 * It is built either from a server JSON object or from a Parcel, with the superclass reading its
 * own part first in both cases. The Parcel constructor and writeToParcel must keep the same field
 * order. The push state is a small enum decoded from its name, and canManagePush and
 * mayRegisterForNotifications work out permissions from it. Equality and hashing depend on the id
 * alone.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

@SuppressWarnings("UnusedDeclaration")
public class BankInfo extends BankDetails implements Bank {
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    public enum PushState {
        UNAVAILABLE,
        NONE,
        REGISTERED,
        ENABLED;

        /**
         * Matches the exact, case-sensitive constant name. Null, empty or unknown input gives
         * UNAVAILABLE, so "ENABLED" maps to ENABLED but "enabled" maps to UNAVAILABLE.
         */
        public static PushState getPushState(String name) {
            if (TextUtils.isEmpty(name)) {
                return UNAVAILABLE;
            }

            for (PushState e : values()) {
                if (name.equals(e.toString())) {
                    return e;
                }
            }

            return UNAVAILABLE;
        }
    }

    private long id;
    private Long network;
    private boolean mainBranch;
    private BankSettings settings;
    /**
     * The default means an instance built with the no-arg constructor reports that it cannot
     * manage push.
     */
    private PushState pushState = PushState.UNAVAILABLE;
    private String ownEmail;

    public BankInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, after the superclass data;
     * reordering one side without the other corrupts every following field.
     */
    protected BankInfo(Parcel in) {
        super(in);
        id = in.readLong();
        // This pairs with writeValue, so a null network survives the round trip, which a plain
        // long would not allow.
        network = (Long) in.readValue(null);
        mainBranch = in.readByte() == 1;
        settings = in.readParcelable(BankSettings.class.getClassLoader());
        ownEmail = in.readString();
        // The state is written as its name or null, and both a null and an unrecognised string
        // come back as UNAVAILABLE.
        pushState = PushState.getPushState(in.readString());
    }

    protected BankInfo(JSONObject jo) {
        super(jo);
        id = JsonParser.getNotNullableLong(jo, "id");
        network = JsonParser.getNullableLong(jo, "network");
        mainBranch = JsonParser.getBoolean(jo, "mainBranch");
        // The credit form mode is read separately from the same nested settings object and applied
        // to the parsed settings afterwards, so settings must be assigned before that call.
        settings = BankSettings.parse(jo.optJSONObject("settings"));
        pushState = PushState.getPushState(JsonParser.getNullableString(jo, "pushState"));
        String cfMode = JsonParser.getNullableString(jo.optJSONObject("settings"), "creditFormMode");
        settings.setCreditFormMode(BankSettings.CreditFormMode.getCreditFormMode(cfMode));
        ownEmail = JsonParser.getNullableString(jo, "ownEmail");
    }

    @Nullable
    public static BankInfo parse(JSONObject jo) {
        // Null input yields null rather than an empty instance, matching the @Nullable contract.
        return jo == null ? null : new BankInfo(jo);
    }

    @Override
    public long getId() {
        return id;
    }

    public boolean isMainBranch() {
        return mainBranch;
    }

    public void setMainBranch(boolean mainBranch) {
        this.mainBranch = mainBranch;
    }

    public Long getNetwork() {
        return network;
    }

    public void setNetwork(Long network) {
        this.network = network;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BankSettings getSettings() {
        return settings;
    }

    public void setSettings(BankSettings settings) {
        this.settings = settings;
    }

    public String getOwnEmail() {
        return ownEmail;
    }

    /**
     * This is true for NONE, REGISTERED and ENABLED, and false for UNAVAILABLE or null.
     */
    public boolean canManagePush() {
        return pushState != null
            && pushState != PushState.UNAVAILABLE;
    }

    /**
     * Only NONE and REGISTERED qualify; ENABLED is excluded because registration has already
     * finished.
     */
    public boolean mayRegisterForNotifications() {
        return pushState == PushState.NONE
            || pushState == PushState.REGISTERED;
    }

    /**
     * Only the local state changes here; no request is made from this method.
     */
    public void registerForNotifications() {
        pushState = PushState.ENABLED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BankInfo)) return false;

        BankInfo bankInfo = (BankInfo) o;

        // Only the id is compared; superclass fields, settings and push state are ignored.
        return id == bankInfo.id;

    }

    @Override
    public int hashCode() {
        // The id is cut to its low 32 bits, which stays consistent with equals because equal ids
        // always give equal hashes.
        return (int) id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeValue(network);
        dest.writeByte((byte) (mainBranch ? 1 : 0));
        dest.writeParcelable(settings, flags);
        dest.writeString(ownEmail);
        dest.writeString(pushState == null ? null : pushState.name());
    }
}
