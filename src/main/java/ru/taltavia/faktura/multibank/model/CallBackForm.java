/*
 * Holds the call-back order form returned by the bank, parsed from JSON or rebuilt from a parcel.
 * Themes are parsed one by one into CallbackTheme objects, while times are delegated to
 * SelectItem.parseList. isValid tells the screen whether there is anything to offer. The parcel
 * carries phone, themes, then times, and the Parcel constructor reads them in that order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * The form to order a call back (json/callBackForm): the themes, the free times of the asked date
 * and the phone the bank calls.
 */
public class CallBackForm implements Parcelable {
    public static final Creator<CallBackForm> CREATOR = new Creator<CallBackForm>() {
        @Override
        public CallBackForm createFromParcel(Parcel in) {
            return new CallBackForm(in);
        }

        @Override
        public CallBackForm[] newArray(int size) {
            return new CallBackForm[size];
        }
    };

    private final String phone;
    private ArrayList<CallbackTheme> themes = new ArrayList<>();
    private ArrayList<SelectItem> times;

    protected CallBackForm(JSONObject json) {
        phone = JsonParser.getNullableString(json, "phone");
        JSONArray array = json.optJSONArray("themes");
        // A missing "themes" array leaves the list empty, and entries that are not objects are
        // dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            CallbackTheme theme = CallbackTheme.parse(array.optJSONObject(i));
            if (theme != null) {
                themes.add(theme);
            }
        }
        times = SelectItem.parseList(json.optJSONArray("times"));
    }

    protected CallBackForm(Parcel in) {
        phone = in.readString();
        themes = in.createTypedArrayList(CallbackTheme.CREATOR);
        // times written as null comes back null from createTypedArrayList, so getTimes can still
        // return null after a parcel round trip.
        times = in.createTypedArrayList(SelectItem.CREATOR);
    }

    @Nullable
    public static CallBackForm parse(@Nullable JSONObject json) {
        return json == null ? null : new CallBackForm(json);
    }

    /**
     * The bank sent something to fill: themes or the times of a date.
     */
    public boolean isValid() {
        // An empty times list still counts as valid, unlike an empty themes list. Themes [] with
        // times [] gives true, while themes [] with times null gives false.
        return (themes != null && !themes.isEmpty()) || times != null;
    }

    /**
     * The client's phone the bank calls, or null.
     */
    public String getPhone() {
        return phone;
    }

    public ArrayList<CallbackTheme> getThemes() {
        return themes;
    }

    /**
     * The free times of the date asked; null when the bank sends none.
     */
    @Nullable
    public ArrayList<SelectItem> getTimes() {
        return times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeTypedList(themes);
        dest.writeTypedList(times);
    }
}
