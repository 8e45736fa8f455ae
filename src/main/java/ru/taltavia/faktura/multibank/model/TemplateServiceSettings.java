/*
 * Holds a template's autopayment schedule and flags: parsed from JSON, carried across Parcels, and
 * edited through setters. cloneForAutoPay makes an independent copy by writing to a Parcel and
 * reading it back, so writeToParcel and the Parcel constructor must cover every field in the same
 * order, or the copy loses data. getAutoPay rebuilds the schedule under the key names that
 * AutoPay.parse receives. The two change flags start false after JSON parsing and are set only by
 * their setters, yet they do survive parcelling.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The autopayment settings of a template. Sent to the server as JSON by Gson
 * (json/updateTemplate, json/nextAutoPayments), so the field names are the JSON keys; the next
 * dates are the server's answer and are not sent.
 */
public class TemplateServiceSettings implements Parcelable {
    public static final Creator<TemplateServiceSettings> CREATOR = new Creator<TemplateServiceSettings>() {
        @Override
        public TemplateServiceSettings createFromParcel(Parcel in) {
            return new TemplateServiceSettings(in);
        }

        @Override
        public TemplateServiceSettings[] newArray(int size) {
            return new TemplateServiceSettings[size];
        }
    };

    private Long templateId;
    private boolean autoPayActive;
    /** A name of AutoPay.PeriodType. */
    private String autoPayPeriodType;
    private ArrayList<Integer> periodDays;
    private String autoPayPeriodBegin;
    private String autoPayPeriodEnd;
    private boolean changeAutoPay;
    private boolean changeSmsCode;
    /**
     * transient keeps Gson from sending it, but it is still parcelled, so it survives
     * cloneForAutoPay.
     */
    private transient NextAutoPayments nextAutoPayments;

    protected TemplateServiceSettings(JSONObject json) {
        templateId = JsonParser.getNullableLong(json, "templateId");
        autoPayActive = json.optBoolean("autoPayActive");
        autoPayPeriodType = JsonParser.getNullableString(json, "autoPayPeriodType");
        // periodDays stays null when the key is missing, which is not the same as an empty array:
        // the null survives parcelling, and getAutoPay then leaves the key out. Entries that are
        // not numbers become 0 through optInt.
        JSONArray days = json.optJSONArray("periodDays");
        if (days != null) {
            periodDays = new ArrayList<>(days.length());
            for (int i = 0; i < days.length(); i++) {
                periodDays.add(days.optInt(i));
            }
        }
        autoPayPeriodBegin = JsonParser.getNullableString(json, "autoPayPeriodBegin");
        autoPayPeriodEnd = JsonParser.getNullableString(json, "autoPayPeriodEnd");
        nextAutoPayments = NextAutoPayments.parse(json.optJSONObject("nextAutoPayments"));
    }

    protected TemplateServiceSettings(Parcel in) {
        templateId = (Long) in.readValue(Long.class.getClassLoader());
        autoPayActive = in.readByte() != 0;
        autoPayPeriodType = in.readString();
        // A presence byte comes before the list, so a null list comes back null rather than empty.
        if (in.readByte() != 0) {
            periodDays = new ArrayList<>();
            in.readList(periodDays, Integer.class.getClassLoader());
        }
        autoPayPeriodBegin = in.readString();
        autoPayPeriodEnd = in.readString();
        changeAutoPay = in.readByte() != 0;
        changeSmsCode = in.readByte() != 0;
        nextAutoPayments = in.readParcelable(NextAutoPayments.class.getClassLoader());
    }

    @Nullable
    public static TemplateServiceSettings parse(@Nullable JSONObject json) {
        return json == null ? null : new TemplateServiceSettings(json);
    }

    /** A copy to edit on the autopayment screen, so the template keeps its values until saved. */
    @NonNull
    public static TemplateServiceSettings cloneForAutoPay(@NonNull TemplateServiceSettings settings) {
        // The Parcel is taken from the pool and recycled in finally, even when reading it fails.
        Parcel parcel = Parcel.obtain();
        try {
            settings.writeToParcel(parcel, 0);
            // Rewinds to the start so the constructor reads what was just written.
            parcel.setDataPosition(0);
            return new TemplateServiceSettings(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(templateId);
        dest.writeByte((byte) (autoPayActive ? 1 : 0));
        dest.writeString(autoPayPeriodType);
        dest.writeByte((byte) (periodDays == null ? 0 : 1));
        if (periodDays != null) dest.writeList(periodDays);
        dest.writeString(autoPayPeriodBegin);
        dest.writeString(autoPayPeriodEnd);
        dest.writeByte((byte) (changeAutoPay ? 1 : 0));
        dest.writeByte((byte) (changeSmsCode ? 1 : 0));
        dest.writeParcelable(nextAutoPayments, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public boolean isAutoPayActive() {
        return autoPayActive;
    }

    public void setAutoPayActive(boolean autoPayActive) {
        this.autoPayActive = autoPayActive;
    }

    public String getAutoPayPeriodType() {
        return autoPayPeriodType;
    }

    /** The period type with its days (null for a type without days). */
    public void setAutoPayPeriodType(String autoPayPeriodType, @Nullable ArrayList<Integer> periodDays) {
        this.autoPayPeriodType = autoPayPeriodType;
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // here.
        this.periodDays = periodDays;
    }

    public ArrayList<Integer> getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(ArrayList<Integer> periodDays) {
        this.periodDays = periodDays;
    }

    public String getAutoPayPeriodBegin() {
        return autoPayPeriodBegin;
    }

    public void setAutoPayPeriodBegin(String autoPayPeriodBegin) {
        this.autoPayPeriodBegin = autoPayPeriodBegin;
    }

    public String getAutoPayPeriodEnd() {
        return autoPayPeriodEnd;
    }

    public void setAutoPayPeriodEnd(String autoPayPeriodEnd) {
        this.autoPayPeriodEnd = autoPayPeriodEnd;
    }

    /** Tells the server the autopayment schedule was changed. */
    public void setChangeAutoPay(boolean changeAutoPay) {
        this.changeAutoPay = changeAutoPay;
    }

    /** Tells the server the SMS code settings were changed. */
    public void setChangeSmsCode(boolean changeSmsCode) {
        this.changeSmsCode = changeSmsCode;
    }

    @Nullable
    public NextAutoPayments getNextAutoPayments() {
        return nextAutoPayments;
    }

    public void setNextAutoPayments(@Nullable NextAutoPayments nextAutoPayments) {
        this.nextAutoPayments = nextAutoPayments;
    }

    /**
     * The schedule as an AutoPay, built from the JSON keys active, periodType, periodDays,
     * periodBegin and periodEnd.
     */
    @Nullable
    public AutoPay getAutoPay() {
        JSONObject json = new JSONObject();
        try {
            json.put("active", autoPayActive);
            // putOpt skips null values, so an unset type, begin or end is left out of the JSON
            // rather than present as null. periodDays is added only when it is non-null.
            json.putOpt("periodType", autoPayPeriodType);
            if (periodDays != null) json.put("periodDays", new JSONArray(periodDays));
            json.putOpt("periodBegin", autoPayPeriodBegin);
            json.putOpt("periodEnd", autoPayPeriodEnd);
        } catch (JSONException e) {
            // Any JSONException yields null rather than an AutoPay built from a partial object.
            return null;
        }
        return AutoPay.parse(json);
    }
}
