/*
 * Holds a main-page story. The raw JSON text is kept next to the preview fields and frames parsed
 * from it. read(JSONObject) is the single place where the fields are filled, and both the JSON
 * constructor and the Parcel constructor go through it. In a Parcel only the JSON text and the
 * read flag are stored. On the way back the text is parsed again, and the stored flag then
 * replaces the value from JSON.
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
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * A story of the main page: its preview (picture, title, gradient) and its frames.
 * It travels in a Parcel as its JSON text and is parsed again on the other side, since its frames
 * are built from JSON only.
 */
public class Story implements Parcelable {

    /** How a dark gradient is laid over a picture: full, half, none, or not set. */
    public enum GradientSettings {
        FULL, HALF, EMPTY, NULL;

        /** NULL for a missing or unknown name. */
        @NonNull
        public static GradientSettings getGradientSettings(@Nullable String name) {
            if (name != null) {
                for (GradientSettings settings : values()) {
                    if (settings != NULL && settings.name().equalsIgnoreCase(name)) return settings;
                }
            }
            return NULL;
        }
    }

    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };

    /**
     * The JSON text as first received. It is what travels in a Parcel, so the frames and preview
     * are rebuilt from it rather than written one by one.
     */
    private final String json;
    private String previewTitle;
    private int previewTitleColor;
    private String previewUrl;
    private GradientSettings previewGradient;
    private boolean read;
    private final ArrayList<StoryFrame> storyFrames = new ArrayList<>();

    protected Story(@NonNull JSONObject object) {
        json = object.toString();
        read(object);
    }

    /**
     * Text that is null or does not parse becomes an empty object, so the story comes back with an
     * empty frame list instead of failing. The read flag is read after read(object) on purpose,
     * because read(object) sets it from the JSON and the Parcel value must win.
     */
    protected Story(Parcel in) {
        json = in.readString();
        JSONObject object;
        try {
            object = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            object = new JSONObject();
        }
        read(object);
        read = in.readByte() != 0;
    }

    /**
     * Clears the frames first, so the frame list always matches the given object. Frame entries
     * that are not JSON objects are skipped.
     */
    private void read(JSONObject object) {
        previewTitle = object.optString("previewTitle");
        // A previewTitleColor that is missing or that UiUtils.getColor cannot use gives
        // UiUtils.TEMPLATE_OTHERS_COLOR.
        previewTitleColor = UiUtils.getColor(object.optString("previewTitleColor"), UiUtils.TEMPLATE_OTHERS_COLOR);
        previewUrl = JsonParser.getNullableString(object, "previewUrl");
        previewGradient = GradientSettings.getGradientSettings(JsonParser.getNullableString(object, "previewGradient"));
        read = object.optBoolean("read");
        storyFrames.clear();
        JSONArray frames = object.optJSONArray("frames");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            JSONObject frame = frames.optJSONObject(i);
            if (frame != null) storyFrames.add(new StoryFrame(frame));
        }
    }

    @Nullable
    public static Story parse(@Nullable JSONObject json) {
        return json == null ? null : new Story(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The preview fields and frames are not written; the reader rebuilds them from this JSON
        // text, and the read flag follows as one byte.
        dest.writeString(json);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPreviewTitle() {
        return previewTitle;
    }

    public int getPreviewTitleColor() {
        return previewTitleColor;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public GradientSettings getPreviewGradient() {
        return previewGradient;
    }

    /** Whether the user has already seen the story. */
    public boolean isRead() {
        return read;
    }

    /** Never null. */
    public ArrayList<StoryFrame> getStoryFrames() {
        return storyFrames;
    }
}
