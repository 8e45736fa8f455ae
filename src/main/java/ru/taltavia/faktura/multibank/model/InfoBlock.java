/*
 * Pairs an optional text shown above a form with one shown below it, parsed from JSON and passed
 * between components as a Parcelable.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

public class InfoBlock implements Parcelable {

    private String topInfoBlock;

    private String bottomInfoBlock;

    public InfoBlock(String topInfoBlock, String bottomInfoBlock) {
        this.topInfoBlock = topInfoBlock;
        this.bottomInfoBlock = bottomInfoBlock;
    }

    /**
     * Returns null when both texts are null or empty, so a non-null InfoBlock always has at least
     * one text to show. An empty text on one side is kept as it is.
     */
    public static InfoBlock parse(JSONObject jsonObject) {
        String top = JsonParser.getNullableString(jsonObject, "topInfoBlock");
        String bottom = JsonParser.getNullableString(jsonObject, "bottomInfoBlock");
        if (TextUtils.isEmpty(top) && TextUtils.isEmpty(bottom)) {
            return null;
        }
        return new InfoBlock(top, bottom);
    }

    public String getTopInfoBlock() {
        return this.topInfoBlock;
    }

    public String getBottomInfoBlock() {
        return this.bottomInfoBlock;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes top then bottom, the same order the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topInfoBlock);
        dest.writeString(this.bottomInfoBlock);
    }

    protected InfoBlock(Parcel in) {
        this.topInfoBlock = in.readString();
        this.bottomInfoBlock = in.readString();
    }

    public static final Creator<InfoBlock> CREATOR = new Creator<InfoBlock>() {
        public InfoBlock createFromParcel(Parcel source) {
            return new InfoBlock(source);
        }

        public InfoBlock[] newArray(int size) {
            return new InfoBlock[size];
        }
    };
}
