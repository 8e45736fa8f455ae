/*
 * Represents an app section found by the payment search: a name, the text the search matches, and
 * a link string. It implements PaymentItem but has no form, so callers open the section through
 * getLink. Instances come from the public constructor, from parse, or from a Parcel that reads the
 * three strings in the order writeToParcel writes them.
 */
package ru.taltavia.faktura.multibank.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A search result that leads to a section of the app (e.g. "deposit" to the deposits) through
 * its deep link instead of a payment form.
 */
public class Overlap implements PaymentItem, Parcelable {
    public static final Creator<Overlap> CREATOR = new Creator<Overlap>() {
        @Override
        public Overlap createFromParcel(Parcel in) {
            return new Overlap(in);
        }

        @Override
        public Overlap[] newArray(int size) {
            return new Overlap[size];
        }
    };

    private final String name;
    private final String describe;
    private final String link;

    public Overlap(String name, String describe, String link) {
        this.name = name;
        this.describe = describe;
        this.link = link;
    }

    protected Overlap(Parcel in) {
        name = in.readString();
        describe = in.readString();
        link = in.readString();
    }

    @Nullable
    public static Overlap parse(@Nullable JSONObject json) {
        // Any of the three keys may be missing; parse passes whatever JsonParser.getNullableString
        // returns straight to the constructor.
        return json == null ? null : new Overlap(JsonParser.getNullableString(json, "name"),
                JsonParser.getNullableString(json, "describe"), JsonParser.getNullableString(json, "link"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    /** The deep link of the section; null when there is none. */
    @Nullable
    public Uri getLink() {
        // The string is parsed again on each call rather than kept as a Uri.
        return link == null ? null : Uri.parse(link);
    }

    /** None: the section is opened by its link (DeepLinkUtils.getFragmentByLink). */
    @Nullable
    @Override
    public Fragment getFormFragment() {
        return null;
    }

    @Nullable
    @Override
    public String getDescribe() {
        return describe;
    }
}
