// Stand-in for com.google.firebase:firebase-config (not served by any registry here): only the members
// this project calls. No server is reached: a fetch activates nothing, and every value is the
// in-app default set with setDefaultsAsync (read from an XML resource of the app).
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Remote Config: string values by key, here the app's defaults. */
public class FirebaseRemoteConfig {

    /** The value of a key that has no default. */
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String XML_TAG_ENTRY = "entry";
    private static final String XML_TAG_KEY = "key";
    private static final String XML_TAG_VALUE = "value";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Keeps the settings; done at once. */
    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            // The settings are kept but read nowhere here, so the minimum fetch interval limits
            // nothing; in the real SDK it limits how often fetches reach the server.
            this.settings = settings;
        }
        return Tasks.forResult(null);
    }

    /** No server is reached, so nothing new is activated: the result is false. */
    @NonNull
    public Task<Boolean> fetchAndActivate() {
        // Completes at once with false and reaches no server, so values never move off the
        // defaults; the real call fetches and gives true when it activated new values.
        return Tasks.forResult(false);
    }

    /**
     * Replaces the defaults with those of an XML resource of the app
     * ({@code <defaultsMap><entry><key/><value/></entry>...}). Done at once; the task fails if
     * the resource can't be read.
     */
    @NonNull
    public Task<Void> setDefaultsAsync(@XmlRes int resourceId) {
        try {
            // Parsed and stored on the calling thread, so the task comes back already complete;
            // the real SDK finishes this work asynchronously.
            Map<String, String> parsed = parseDefaults(appResources(), resourceId);
            synchronized (this) {
                defaults.clear();
                defaults.putAll(parsed);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults of resource " + resourceId, e);
            return Tasks.forException(e);
        }
    }

    /** The value of a key: its default, or "" when it has none. */
    @NonNull
    public synchronized String getString(@NonNull String key) {
        String value = defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    /** Reads the key/value entries of a defaults XML resource. */
    private static Map<String, String> parseDefaults(Resources resources, int resourceId)
            throws XmlPullParserException, IOException {
        Map<String, String> result = new HashMap<>();
        XmlResourceParser parser = resources.getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if (XML_TAG_ENTRY.equals(parser.getName())) {
                        if (key != null && value != null) {
                            result.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (XML_TAG_KEY.equals(tag)) {
                        key = parser.getText();
                    } else if (XML_TAG_VALUE.equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return result;
    }

    /** The resources of the running app (ActivityThread.currentApplication(), by reflection). */
    private static Resources appResources() throws ReflectiveOperationException {
        // Takes the app from ActivityThread rather than from an initialized FirebaseApp, which the
        // real getInstance needs.
        Application app = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (app == null) throw new IllegalStateException("The process has no Application yet");
        return app.getResources();
    }
}
