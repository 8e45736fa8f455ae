/*
 * Keeps the user's chosen language code in the app preferences under LANGUAGE_KEY and turns it
 * into locales. The three-argument updateBaseContextLocale saves the choice and pushes the locale
 * into resources that are already running. The one-argument form reads the choice back for each
 * new activity's base context through wrap. Both use the same file through prefs, so the choice
 * must be saved before an activity is created for that activity to start in the new language.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * The language the user chose in the app, kept in the preferences and applied to the contexts
 * the screens use.
 */
public final class LanguageUtils {

    private static final String LANGUAGE_KEY = "app_language_key";

    private LanguageUtils() {
    }

    /**
     * @return the chosen language code, null when the user has not chosen one (the system
     * language is used)
     */
    @Nullable
    public static String getLanguageKey() {
        Context context = FakturaApp.getAppContext();
        if (context == null) {
            return null;
        }
        return prefs(context).getString(LANGUAGE_KEY, null);
    }

    /**
     * A context with the chosen language, for Activity.attachBaseContext. Without a choice the
     * context is returned as it is.
     */
    public static Context updateBaseContextLocale(Context context) {
        // An empty or missing code leaves the context unchanged, so the system language applies.
        String language = context == null ? null : prefs(context).getString(LANGUAGE_KEY, null);
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        return wrap(context, new Locale(language));
    }

    /**
     * Saves the chosen language and applies it to the application and the current activity.
     */
    public static void updateBaseContextLocale(Context app, @Nullable String language, @Nullable Activity activity) {
        if (app == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(app).edit();
        // An empty code removes the key instead of storing an empty string, so getLanguageKey then
        // returns null.
        if (TextUtils.isEmpty(language)) {
            editor.remove(LANGUAGE_KEY);
        } else {
            editor.putString(LANGUAGE_KEY, language);
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // reads made right after this see the new value.
        editor.apply();
        // With no choice, the locale comes from Resources.getSystem, which the app-level updates
        // here never change, so it still holds the device language.
        Locale locale = TextUtils.isEmpty(language) ? Resources.getSystem().getConfiguration().locale : new Locale(language);
        Locale.setDefault(locale);
        applyLocale(app.getResources(), locale);
        if (activity != null) {
            applyLocale(activity.getResources(), locale);
            applyLocale(activity.getBaseContext().getResources(), locale);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FakturaApp.APP_PREFS, Context.MODE_PRIVATE);
    }

    private static Context wrap(Context context, Locale locale) {
        // Setting the default locale also changes what Locale.getDefault returns to formatters
        // elsewhere, such as the number and date helpers.
        Locale.setDefault(locale);
        // A copy of the configuration is changed, so the original context keeps its resources as
        // they were. Only the returned context carries the locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
