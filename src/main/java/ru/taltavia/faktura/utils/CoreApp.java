/*
 * Serves as the process-wide Application base that other code reaches statically. The constructor
 * and onCreate both record the instance for getAppContext. onCreate reads the version name once
 * and derives the Russian-language flag, and later configuration changes refresh that flag. It
 * also supplies a default-built WorkManager configuration through Configuration.Provider.
 */
package ru.taltavia.faktura.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The Application base: keeps the process-wide instance, the app context, the version name and
 * the language flag. It also gives WorkManager its configuration on first use, since no manifest
 * provider initializes it.
 */
public abstract class CoreApp extends Application implements androidx.work.Configuration.Provider {

    private static final String RU = "ru";

    protected static CoreApp instance;

    /** Sent with every request as "appver". */
    protected static String versionName;

    /**
     * volatile so that a change written by onConfigurationChanged is seen by readers on other
     * threads.
     */
    private static volatile boolean isRu = true;

    public CoreApp() {
        // Set already in the constructor, before onCreate, so the static accessors can reach the
        // instance as early as possible.
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Read only once per process. A value that a subclass set earlier is kept.
        if (versionName == null) {
            versionName = readVersionName();
        }
        defineIsRu(getLanguage(getResources().getConfiguration()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        defineIsRu(getLanguage(newConfig));
    }

    /**
     * @return the application context, or null before the application is created
     */
    public static Context getAppContext() {
        if (instance == null) return null;
        Context context = instance.getApplicationContext();
        // Falls back to the instance itself when getApplicationContext returns null.
        return context == null ? instance : context;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * @return true if the app language is Russian
     */
    public static boolean isRu() {
        return isRu;
    }

    /**
     * Records whether the given language code is Russian.
     */
    protected static void defineIsRu(String language) {
        // Null counts as Russian. ru, RU, ru_RU and ru-RU give true; en or rus give false.
        isRu = language == null || RU.equalsIgnoreCase(language)
                || language.toLowerCase(Locale.ROOT).startsWith(RU + "_")
                || language.toLowerCase(Locale.ROOT).startsWith(RU + "-");
    }

    /**
     * @return the language code of the configuration's locale
     */
    @SuppressWarnings("deprecation")
    protected String getLanguage(Configuration configuration) {
        // The deprecated locale field is read directly. A null configuration or locale falls back
        // to Locale.getDefault().
        Locale locale = configuration == null ? null : configuration.locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // WorkManager asks for this configuration when it initializes on demand. Here it is the
        // library's defaults.
        return new androidx.work.Configuration.Builder().build();
    }

    private String readVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
