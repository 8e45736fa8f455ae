/*
 * Holds the content and styling of one story frame, built from a JSON object. The JSON constructor
 * is the only code here that fills the fields. Colours go through UiUtils.getColor with a shared
 * fallback, the gradient goes through Story.GradientSettings, and the getters return the stored
 * values unchanged.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.util.UiUtils;

public class StoryFrame implements Parcelable {

    private String title;
    private String text;
    private int textColor;
    private String pictureUrl;
    private String linkText;
    private String linkUrl;
    private boolean isButtonVisible;
    private String buttonText;
    private int buttonTextColor;
    private int buttonBackgroundColor;
    @Deprecated
    private String buttonUri;
    private String buttonUrl;
    private Story.GradientSettings gradient;

    public StoryFrame() {}

    public StoryFrame(Parcel in) {
    }

    public static final Parcelable.Creator<StoryFrame> CREATOR = new Parcelable.Creator<StoryFrame>() {
        @Override
        public StoryFrame createFromParcel(Parcel in) {
            return new StoryFrame(in);
        }

        @Override
        public StoryFrame[] newArray(int size) {
            return new StoryFrame[size];
        }
    };

    public StoryFrame(JSONObject object) {
        // Each string field uses org.json optString, which yields an empty string when the key is
        // absent, and a null object also gives empty strings, so none of these string fields is
        // null after this constructor.
        this.title = object == null ? "" : object.optString("title");
        this.text = object == null ? "" : object.optString("text");
        // With no object, an empty colour string is passed, and UiUtils.TEMPLATE_OTHERS_COLOR is
        // given as the fallback; the same pattern sets both button colours.
        this.textColor = UiUtils.getColor(object == null ? "" : object.optString("textColor"), UiUtils.TEMPLATE_OTHERS_COLOR);

        this.pictureUrl = object == null ? "" : object.optString("pictureUrl");

        this.linkText = object == null ? "" : object.optString("linkText");
        this.linkUrl = object == null ? "" : object.optString("linkUrl");

        // optBoolean returns false for a missing key, so the button stays hidden unless the JSON
        // says otherwise; a null object also gives false.
        this.isButtonVisible = object != null && object.optBoolean("buttonVisible");
        this.buttonText = object == null ? "" : object.optString("buttonText");
        this.buttonTextColor = UiUtils.getColor(object == null ? "" : object.optString("buttonTextColor"), UiUtils.TEMPLATE_OTHERS_COLOR);
        this.buttonBackgroundColor = UiUtils.getColor(object == null ? "" : object.optString("buttonBackgroundColor"), UiUtils.TEMPLATE_OTHERS_COLOR);

        this.buttonUri = object == null ? "" : object.optString("buttonUri");
        this.buttonUrl = object == null ? "" : object.optString("buttonUrl");
        this.buttonUrl = object == null ? "" : object.optString("buttonUrl");

        // A null object maps straight to Story.GradientSettings.NULL; otherwise the raw "gradient"
        // string, read through JsonParser.getNullableString, is handed to getGradientSettings to
        // resolve.
        this.gradient = object == null ? Story.GradientSettings.NULL : Story.GradientSettings.getGradientSettings(JsonParser.getNullableString(object, "gradient"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isButtonVisible() {
        return isButtonVisible;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    @Deprecated
    public String getButtonUri() {
        return buttonUri;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public Story.GradientSettings getGradient() {
        return gradient;
    }
}
