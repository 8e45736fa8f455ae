/*
 * Describes an automatic payment schedule parsed from JSON and carried between screens as a
 * Parcelable. PeriodType maps the server's period names to enum constants and to labels for a
 * selection list. AutoPay stores the type together with the raw day numbers and date strings. In
 * the parcel the type travels as its constant name, or null, and is mapped back through getType,
 * so a missing type stays null after a round trip. The read order in the Parcel constructor must
 * follow writeToParcel.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * The schedule of a template's automatic payment: whether it is on, monthly or weekly on the
 * given days, between the begin and end dates.
 */
public class AutoPay implements Parcelable {
    public static final Creator<AutoPay> CREATOR = new Creator<AutoPay>() {
        @Override
        public AutoPay createFromParcel(Parcel in) {
            return new AutoPay(in);
        }

        @Override
        public AutoPay[] newArray(int size) {
            return new AutoPay[size];
        }
    };

    /**
     * How often the payment runs; periodDays are days of the month or of the week (1 Monday).
     */
    public enum PeriodType {
        MONTH(R.string.autopay_period_month),
        WEEK(R.string.autopay_period_week);

        /**
         * This is the string resource of the type's label. It is not the constant's name(), which
         * getType, getPeriodTypes ids and the parcel use.
         */
        @StringRes
        private final int name;

        PeriodType(@StringRes int name) {
            this.name = name;
        }

        @Nullable
        public static PeriodType getType(@Nullable String name) {
            // The match is against the exact, case-sensitive constant name. "WEEK" gives WEEK,
            // while "week", null or an unknown name gives null.
            if (name != null) {
                for (PeriodType type : values()) {
                    if (type.name().equals(name)) {
                        return type;
                    }
                }
            }
            return null;
        }

        /**
         * The types as combobox rows (id is the type's name).
         */
        public static ArrayList<SelectItem> getPeriodTypes() {
            // Rows follow declaration order, MONTH then WEEK. Each label is resolved through
            // FakturaApp.getContext() on every call.
            ArrayList<SelectItem> result = new ArrayList<>();
            for (PeriodType type : values()) {
                result.add(new SelectItem(type.name(), FakturaApp.getContext().getString(type.name)));
            }
            return result;
        }
    }

    private final boolean active;
    private final PeriodType periodType;
    private ArrayList<Integer> periodDays = new ArrayList<>();
    private final String periodBegin;
    private final String periodEnd;

    protected AutoPay(JSONObject json) {
        // optBoolean gives false when "active" is absent, so a schedule without the flag reads as
        // switched off.
        active = json.optBoolean("active");
        periodType = PeriodType.getType(JsonParser.getNullableString(json, "periodType"));
        JSONArray days = json.optJSONArray("periodDays");
        for (int i = 0; days != null && i < days.length(); i++) {
            // optInt yields 0 for an element that is neither a number nor a numeric string, so
            // such an entry becomes day 0 rather than being dropped.
            periodDays.add(days.optInt(i));
        }
        periodBegin = JsonParser.getNullableString(json, "periodBegin");
        periodEnd = JsonParser.getNullableString(json, "periodEnd");
    }

    protected AutoPay(Parcel in) {
        // The flag is one byte, where 1 means true, as writeToParcel writes it.
        active = in.readByte() == 1;
        periodType = PeriodType.getType(in.readString());
        // readList appends to the empty list the field initializer created, restoring the days in
        // the order writeList stored them.
        in.readList(periodDays, Integer.class.getClassLoader());
        periodBegin = in.readString();
        periodEnd = in.readString();
    }

    @Nullable
    public static AutoPay parse(@Nullable JSONObject json) {
        return json == null ? null : new AutoPay(json);
    }

    public boolean isActive() {
        return active;
    }

    @Nullable
    public PeriodType getPeriodType() {
        return periodType;
    }

    public ArrayList<Integer> getPeriodDays() {
        return periodDays;
    }

    public String getPeriodBegin() {
        return periodBegin;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(periodType == null ? null : periodType.name());
        dest.writeList(periodDays);
        dest.writeString(periodBegin);
        dest.writeString(periodEnd);
    }
}
