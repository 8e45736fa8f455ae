/*
 * Holds the detail view of a free doc on top of the shared AbstractDocView data: an html body and
 * the list of attached file names. The JSON constructor reads both. The Parcel constructor reads
 * them back after the parent's fields, in the order writeToParcel writes them.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.AbstractDocView;

/**
 * Details of a free doc (json/getFreeDocView): its text as html, the names of the attached files
 * (downloaded by their position) and the processing history.
 */
public class FreeDocView extends AbstractDocView {

    private String htmlView;
    private ArrayList<String> fileNames;

    protected FreeDocView(JSONObject json) {
        super(json);
        htmlView = JsonParser.getNullableString(json, "htmlView");
        JSONArray jFiles = json.optJSONArray("fileNames");
        // fileNames stays null when there is no array, while an empty array gives an empty list,
        // so null and empty are two different states.
        if (jFiles != null) {
            fileNames = new ArrayList<>(jFiles.length());
            for (int i = 0; i < jFiles.length(); i++) {
                // Entries for which optString yields null are dropped, so the list never holds
                // null.
                String fileName = jFiles.optString(i, null);
                if (fileName != null) {
                    fileNames.add(fileName);
                }
            }
        }
    }

    protected FreeDocView(Parcel in) {
        super(in);
        htmlView = in.readString();
        // createStringArrayList returns null for a list written as null, which keeps the
        // nothing-attached state across the round trip.
        fileNames = in.createStringArrayList();
    }

    /** Null for a null source. */
    @Nullable
    public static FreeDocView parse(@Nullable JSONObject json) {
        return json == null ? null : new FreeDocView(json);
    }

    public String getHtmlView() {
        return htmlView;
    }

    /** Null when nothing is attached. */
    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(htmlView);
        dest.writeStringList(fileNames);
    }

    public static final Creator<FreeDocView> CREATOR = new Creator<FreeDocView>() {
        @Override
        public FreeDocView createFromParcel(Parcel in) {
            return new FreeDocView(in);
        }

        @Override
        public FreeDocView[] newArray(int size) {
            return new FreeDocView[size];
        }
    };
}
