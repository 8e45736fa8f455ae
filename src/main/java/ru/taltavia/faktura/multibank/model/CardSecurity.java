package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A security setting of a card (json/getCardPermissions): a permission the client switches on or
 * off (e.g. payments abroad), a category of operations with limits by period, or both.
 */
public class CardSecurity implements Parcelable {
    public static final Creator<CardSecurity> CREATOR = new Creator<CardSecurity>() {
        @Override
        public CardSecurity createFromParcel(Parcel in) {
            return new CardSecurity(in);
        }

        @Override
        public CardSecurity[] newArray(int size) {
            return new CardSecurity[size];
        }
    };

    private final CardPermission permission;
    private final LimitCategory limitCategory;

    protected CardSecurity(JSONObject json) {
        JSONObject object = json.optJSONObject("permission");
        permission = object == null ? null : new CardPermission(object);
        object = json.optJSONObject("limitCategory");
        limitCategory = object == null ? null : new LimitCategory(object);
    }

    protected CardSecurity(Parcel in) {
        permission = in.readParcelable(CardPermission.class.getClassLoader());
        limitCategory = in.readParcelable(LimitCategory.class.getClassLoader());
    }

    /**
     * Null for a setting with neither a permission nor limits.
     */
    @Nullable
    public static CardSecurity parse(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        CardSecurity setting = new CardSecurity(json);
        return setting.permission == null && setting.limitCategory == null ? null : setting;
    }

    /**
     * The key of the setting's control: the permission's id, else the category's code.
     */
    public String getId() {
        return permission != null ? permission.getId() : limitCategory == null ? null : limitCategory.getCode();
    }

    @Nullable
    public CardPermission getPermission() {
        return permission;
    }

    @Nullable
    public LimitCategory getLimitCategory() {
        return limitCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(permission, flags);
        dest.writeParcelable(limitCategory, flags);
    }

    /**
     * A permission of the card; the client can't change a disabled one.
     */
    public static class CardPermission implements Parcelable {
        public static final Creator<CardPermission> CREATOR = new Creator<CardPermission>() {
            @Override
            public CardPermission createFromParcel(Parcel in) {
                return new CardPermission(in);
            }

            @Override
            public CardPermission[] newArray(int size) {
                return new CardPermission[size];
            }
        };

        private final String id;
        private final String name;
        private final boolean enabled;
        private boolean active;

        CardPermission(JSONObject json) {
            id = JsonParser.getNullableString(json, "id");
            name = JsonParser.getNullableString(json, "name");
            enabled = json.optBoolean("enabled", true);
            active = json.optBoolean("active");
        }

        protected CardPermission(Parcel in) {
            id = in.readString();
            name = in.readString();
            enabled = in.readByte() == 1;
            active = in.readByte() == 1;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * A category of card operations with its limits, one per period.
     */
    public static class LimitCategory implements Parcelable {
        public static final Creator<LimitCategory> CREATOR = new Creator<LimitCategory>() {
            @Override
            public LimitCategory createFromParcel(Parcel in) {
                return new LimitCategory(in);
            }

            @Override
            public LimitCategory[] newArray(int size) {
                return new LimitCategory[size];
            }
        };

        private final String code;
        private final String name;
        private ArrayList<PeriodLimit> limits = new ArrayList<>();

        LimitCategory(JSONObject json) {
            code = JsonParser.getNullableString(json, "code");
            name = JsonParser.getNullableString(json, "name");
            JSONArray array = json.optJSONArray("limits");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    limits.add(new PeriodLimit(item));
                }
            }
        }

        protected LimitCategory(Parcel in) {
            code = in.readString();
            name = in.readString();
            limits = in.createTypedArrayList(PeriodLimit.CREATOR);
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Never null.
         */
        public ArrayList<PeriodLimit> getLimits() {
            return limits;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
            dest.writeTypedList(limits);
        }
    }

    /**
     * The limit of a category for a period (e.g. DAY, MONTH); null amount means no limit.
     */
    public static class PeriodLimit implements Parcelable {
        public static final Creator<PeriodLimit> CREATOR = new Creator<PeriodLimit>() {
            @Override
            public PeriodLimit createFromParcel(Parcel in) {
                return new PeriodLimit(in);
            }

            @Override
            public PeriodLimit[] newArray(int size) {
                return new PeriodLimit[size];
            }
        };

        private final String period;
        private final String name;
        private final Double maxAmount;
        private Double amount;

        PeriodLimit(JSONObject json) {
            period = JsonParser.getNullableString(json, "period");
            name = JsonParser.getNullableString(json, "name");
            maxAmount = JsonParser.getNullableDouble(json, "maxAmount");
            amount = JsonParser.getNullableDouble(json, "amount");
        }

        protected PeriodLimit(Parcel in) {
            period = in.readString();
            name = in.readString();
            maxAmount = (Double) in.readValue(Double.class.getClassLoader());
            amount = (Double) in.readValue(Double.class.getClassLoader());
        }

        public String getPeriod() {
            return period;
        }

        public String getName() {
            return name;
        }

        /**
         * The highest limit the bank allows, or null.
         */
        public Double getMaxAmount() {
            return maxAmount;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(period);
            dest.writeString(name);
            dest.writeValue(maxAmount);
            dest.writeValue(amount);
        }
    }
}
