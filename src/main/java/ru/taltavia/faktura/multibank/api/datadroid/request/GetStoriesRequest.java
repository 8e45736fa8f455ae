/*
 * Fetches the main-page stories of the selected bank, parses each into a Story, and returns the
 * list under BUNDLE_EXTRA_RESPONSE. On a completed parse it sets the app-wide
 * FakturaApp.IS_STORIES_ALREADY_LOAD flag, which other code can check before requesting again. The
 * Parcel constructor and CREATOR restore only base state.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Story;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Loads the stories shown on the main page.
 */
public class GetStoriesRequest extends Request {

    public static final String URL = "json/getStories";
    /**
     * Bundle key for the story list; listeners must read the list with this constant.
     */
    public static final String BUNDLE_EXTRA_RESPONSE = "com.ftc.faktura.extra.GetStoriesRequest";

    public GetStoriesRequest() {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        JSONArray jStories = jObject.optJSONArray("stories");
        // With no "stories" array, count is 0 and an empty list is returned, not null.
        int count = jStories == null ? 0 : jStories.length();
        ArrayList<Story> stories = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Entries that are not objects or that Story.parse rejects are left out, so the list
            // may be shorter than the JSON array.
            Story story = Story.parse(jStories.optJSONObject(i));
            if (story != null) stories.add(story);
        }
        // Stories are loaded once per run of the app.
        FakturaApp.IS_STORIES_ALREADY_LOAD = true;
        Bundle b = new Bundle();
        b.putParcelableArrayList(BUNDLE_EXTRA_RESPONSE, stories);
        return b;
    }

    public static final Parcelable.Creator<GetStoriesRequest> CREATOR = new Parcelable.Creator<GetStoriesRequest>() {
        @Override
        public GetStoriesRequest createFromParcel(final Parcel in) { return new GetStoriesRequest(in); }

        @Override
        public GetStoriesRequest[] newArray(final int size) { return new GetStoriesRequest[size]; }
    };

    private GetStoriesRequest(final Parcel in) { super(in); }
}
