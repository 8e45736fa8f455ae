/*
 * Sets up the whole process when the app starts and holds the static, process-wide state that the
 * rest of the app reads. onCreate starts crash reporting and Remote Config, analytics, Koin,
 * Picasso, Lottie preloading, and, depending on resource flags, the fraud SDK and AppMetrica. It
 * reads the build's application code from resources, and the many isX checks compare that code
 * case-insensitively against fixed bank codes. Lite mode is toggled and saved in app prefs. The
 * registered lifecycle handler tracks the current BaseActivity, which getContext, setLanguage and
 * onBankChanged rely on.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lormero.sdk.MobileSdk;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.security.Security;
import java.util.Collections;

import org.koin.java.standalone.KoinJavaStarter;

import ru.cprocsp.android.X509Provider;
import ru.taltavia.faktura.multibank.ModuleKt;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.lottie_master.LottieMaster;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.utils.CoreApp;

public class FakturaApp extends CoreApp {
    public static Boolean isAppGallery;
    /**
     * The chained assignment sets both boxed flags to Boolean.FALSE, so neither starts out null.
     */
    public static Boolean isMark = isAppGallery = false;

    public static boolean NEED_DISABLE_FADE_ANIMATION = false;
    public static boolean isEnableAppMetrica = false;
    public static boolean IS_STORIES_ALREADY_LOAD = false;
    public static boolean IS_DOCUMENTS_ALREADY_LOAD = false;
    public static boolean NEED_GO_TO_INVEST = false;
    /**
     * Used as Remote Config's minimum fetch interval in seconds, so a fetch is throttled to at
     * most once an hour.
     */
    public static final int DURATION = 3600;

    public static final String GCM_PREFS = "gcm_preference";
    public static final String APP_PREFS = "app_preference";
    /**
     * Registered in onCreate; from then on it tracks the current BaseActivity and whether the app
     * is in the foreground.
     */
    private ActivityLifecycleHandler callbacks = new ActivityLifecycleHandler();
    private static final String LITE_MODE = "launch_lite_mode";
    public FirebaseRemoteConfig firebaseRemoteConfig;
    public static FirebaseCrashlytics crashlytics;
    /**
     * Matched as a substring of the device name, while the two names below must match the whole
     * name exactly.
     */
    public static final String KEY_WORD_FOR_FIND_J4PLUS_AND_J6PLUS = "SM-J";
    public static final String DEVICE_NAME_NOKIA_2_1 = "Nokia 2.1";
    public static final String DEVISE_NAME_VSMART_START = "Star";

    /**
     * Codes for specific bank builds, written in lower case; each is compared to applicationCode
     * with equalsIgnoreCase.
     */
    private static final String TKB = "tkbbank";
    private static final String ITB = "itb";
    private static final String BMWBANK = "bmwbank";
    private static final String ABSOLUTBANK = "absolutbank";
    private static final String MARITIMEBANK = "maritimebank";

    private static final String ALEF = "alefbank";

    private static final String AGROPROMKREDIT = "apkbank";

    private static final String EXPOBANK = "expobank";

    private static final String EXPRESSBANK = "express-bank";

    private static final String KBHMB = "kbhmb";

    private static final String VESTA = "vesta";

    private static final String NSKBL = "nskbl";

    private static final String AVTOGRADBANK = "avtogradbank";

    private static final String RAZVITIESTOLICA = "razvitie-stolica";

    private static final String ALEXBANK = "alexbank";

    private static final String VENETS = "venets-bank";

    private static final String DERZHAVA = "derzhava";

    private static final String AKCEPT = "akcept";

    private static final String WILDBERRIES = "wildberries";

    private static final String IPOTEKA24 = "ipoteka24";

    private static final String KUBANK = "kubank";

    private static final String PSKB = "pscb";

    /**
     * Code of the default build; isDefault compares it case-insensitively, while the
     * hasFullscreenBg rule in onCreate compares it with exact equals.
     */
    private static final String ZERO = "0";

    /**
     * Null until onCreate reads it from resources or setApplicationCode runs; while it is null,
     * every isX check returns false.
     */
    public static String applicationCode;
    private static boolean hasFullscreenBg;
    private static boolean isLiteMode;
    /**
     * Only stored and returned here; it stays null until a caller sets it.
     */
    private static Location lastKnownLocation;

    /**
     * Stays null unless startGroupib runs and succeeds; onLogin and onLogout check it before use.
     */
    private MobileSdk groupIbSdk;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex needs the attached base context to
        // load the secondary dex files.
        MultiDex.install(this);
    }

    public static boolean isDefault() {
        return ZERO.equalsIgnoreCase(applicationCode);
    }

    private static void patch(String defaultProvider, String secureProvider) {
        Log.d("X509CSP", "defaultProvider = " + defaultProvider + ", secureProvider = " + secureProvider);
        // Position 1 is the highest priority, so this provider is asked first for any algorithm it
        // supports.
        Security.insertProviderAt(new X509Provider(defaultProvider, secureProvider), 1);
    }

    public BaseActivity getCurrentBaseActivity() {
        return callbacks.getBaseActivity();
    }

    public ActivityLifecycleHandler getCallbacks() {
        return callbacks;
    }

    public static FakturaApp getInstance() {
        return (FakturaApp) instance;
    }

    public static boolean hasFullscreenBg() {
        return hasFullscreenBg;
    }

    public static boolean isApplicationInForeground() {
        // Delegates to the lifecycle handler registered in onCreate.
        return getInstance().getCallbacks().isApplicationInForeground();
    }

    public static SharedPreferences getPrefs() {
        // App prefs hold the lite-mode flag and the copied remoteKey; the GCM prefs below are a
        // separate file.
        return getAppContext().getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getKeysPrefs() {
        return getAppContext().getSharedPreferences(GCM_PREFS, Context.MODE_PRIVATE);
    }

    private void startGroupib() {
        try {
            // The customer id is built by prefixing the bank BIC string resource. Any exception
            // during setup is caught and printed, which leaves groupIbSdk null.
            groupIbSdk = MobileSdk.init(getApplicationContext())
                    // Код клиента в Group-IB Fraud Manager
                    .setCustomerId("cft-a-" + getContext().getString(R.string.single_bank_bic))
                    // Адрес, куда SDK отправляет данные
                    .setTargetURL("https://sbbe.group-ib.ru/api/fl")
                    // Включение сбора сведений о соты и/или точку доступа Wi-Fi
                    .enableCapability(MobileSdk.Capability.CellsCollectionCapability)
                    .enableCapability(MobileSdk.Capability.AccessPointsCollectionCapability)
                    // Собираем текущие координаты устройства
                    .enableCapability(MobileSdk.Capability.LocationCapability)
                    // Собираем данные об активности клика
                    .enableCapability(MobileSdk.Capability.ActivityCollectionCapability)
                    .run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setApplicationCode(String code) {
        applicationCode = code;
    }

    public static String getApplicationCode() {
        return applicationCode;
    }

    public static boolean isExpo() {
        return EXPOBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAbsolut() {
        return ABSOLUTBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isExpress() {
        return EXPRESSBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isTKB() {
        // Also true for the ITB code, so an ITB build passes both isTKB and isITB; isITB is the
        // only check that tells them apart.
        return TKB.equalsIgnoreCase(applicationCode) || ITB.equalsIgnoreCase(applicationCode);
    }

    public static boolean isITB() {
        return ITB.equalsIgnoreCase(applicationCode);
    }

    public static boolean isBmw() {
        return BMWBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAgropromkredit() {
        return AGROPROMKREDIT.equalsIgnoreCase(applicationCode);
    }

    public static boolean isKbhmb() {
        return KBHMB.equalsIgnoreCase(applicationCode);
    }

    public static boolean isMaritimebank() {
        return MARITIMEBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isLiteMode() {
        return isLiteMode;
    }

    public static boolean isNskbl() {
        return NSKBL.equalsIgnoreCase(applicationCode);
    }

    public static boolean isIpoteka24() {
        return IPOTEKA24.equalsIgnoreCase(applicationCode);
    }

    public static boolean isKubank() {
        return KUBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAvtograbank() {
        return AVTOGRADBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isRazvitistolica() {
        return RAZVITIESTOLICA.equalsIgnoreCase(applicationCode);
    }

    public static boolean isVesta() {
        return VESTA.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAlefbank() {
        return ALEF.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAlexbank() {
        return ALEXBANK.equalsIgnoreCase(applicationCode);
    }

    public static boolean isAkcept() {
        return AKCEPT.equalsIgnoreCase(applicationCode);
    }

    public static boolean isVenets() {
        return VENETS.equalsIgnoreCase(applicationCode);
    }

    public static boolean isDerzhava() {
        return DERZHAVA.equalsIgnoreCase(applicationCode);
    }

    public static boolean isWildBerries() {
        return WILDBERRIES.equalsIgnoreCase(applicationCode);
    }

    public static boolean isPskb() {
        return PSKB.equalsIgnoreCase(applicationCode);
    }

    public void onBankChanged() {
        // Does nothing when no BaseActivity is being tracked, for example while the app has no
        // activity open.
        BaseActivity activity = FakturaApp.getInstance().getCurrentBaseActivity();
        if (activity != null) {
            activity.onBankChanged();
        }
    }

    public static void changeMode() {
        isLiteMode = !isLiteMode;
        // apply writes asynchronously; onCreate reads the value back on the next launch.
        getPrefs().edit().putBoolean(LITE_MODE, isLiteMode).apply();
    }

    public static void setLanguage(String code) {
        // Updates the locale of the application and of the current activity, if any, and then
        // passes the same code to defineIsRu.
        LanguageUtils.updateBaseContextLocale(instance, code, getInstance().getCurrentBaseActivity());
        defineIsRu(code);
    }

    public static Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public static void setLastKnownLocation(Location lastKnownLocation) {
        FakturaApp.lastKnownLocation = lastKnownLocation;
    }

    @Override
    protected String getLanguage(Configuration configuration) {
        String language = LanguageUtils.getLanguageKey();
        // A language key saved by LanguageUtils takes precedence; without one, the
        // configuration-based default of the superclass is used.
        return language == null ? super.getLanguage(configuration) : language;
    }

    public static Context getContext() {
        final FragmentActivity context = ((FakturaApp) instance).getCurrentBaseActivity();
        // Returns the tracked activity's base context when one exists, and the application context
        // otherwise, such as during onCreate.
        return context == null ? instance.getApplicationContext() : context.getBaseContext();
    }

    @Override
    public void onCreate() {
        // Runs first so that the inherited state, which getInstance and getAppContext read, is
        // ready before the steps below.
        super.onCreate();

        FirebaseApp.initializeApp(this.getApplicationContext());
        crashlytics = FirebaseCrashlytics.getInstance();
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(DURATION)
                .build();

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // fetchAndActivate and setDefaultsAsync both return without waiting. The defaults are set
        // first, and the getString call below runs only after the fetch has completed, so it reads
        // either a fetched value or a default from the XML.
        // The value read from Remote Config is copied into app prefs under "remoteKey". Each
        // launch overwrites it with whatever Remote Config returns at that moment.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(defaultsTask ->
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(fetchTask -> {
                    String remoteKey = firebaseRemoteConfig.getString("remoteKey");
                    getPrefs().edit().putString("remoteKey", remoteKey).apply();
                }));

        // Initialize notification channels
        MyFcmListenerService.createChannels(this);

        // Called only for its side effect of creating the session singleton early; the result is
        // discarded.
        Session.getInstance();

        Analytics.init(getApplicationContext());

        versionName = "4.6.0.3";
        // Every isX check depends on this value, so code that runs before this line sees all of
        // them as false.
        applicationCode = getString(R.string.application_code);

        // Example: when has_fullscreen_bg is false, it is still true for code "0" but false for
        // "tkbbank".
        hasFullscreenBg = getResources().getBoolean(R.bool.has_fullscreen_bg) || ZERO.equals(applicationCode);

        // Only activities created after this registration are tracked.
        registerActivityLifecycleCallbacks(callbacks);

        // Example: when has_lite_mode is false, lite mode is always off. When it is true and
        // nothing is saved, the default true turns it on; after changeMode saves false, it stays
        // off.
        isLiteMode = getAppContext().getResources().getBoolean(R.bool.has_lite_mode) && getPrefs().getBoolean(LITE_MODE, true);

        // Koin must be started before any code resolves dependencies from the app module.
        KoinJavaStarter.startKoin(Collections.singletonList(ModuleKt.getAppModule()));

        // Picasso allows the singleton to be set only once per process, so this call must stay a
        // single call at startup.
        createPicasso();
        LottieMaster lottieMaster = new LottieMaster();
        lottieMaster.preload();

        // The fraud SDK starts only when is_launch_lormero is true. Otherwise groupIbSdk stays
        // null, and onLogin and onLogout do nothing.
        if (getAppContext().getResources().getBoolean(R.bool.is_launch_lormero)) {
            // getContext here yields the application context, because no activity is tracked yet.
            startGroupib();
        }

        // Example: manufacturer "samsung" and model "SM-J415F" give "Samsung SM-J415F", which
        // contains "SM-J" and so disables the fade animation.
        String deviceName = getDeviceName();
        if (deviceName.contains(KEY_WORD_FOR_FIND_J4PLUS_AND_J6PLUS) || deviceName.equals(DEVISE_NAME_VSMART_START) || deviceName.equals(DEVICE_NAME_NOKIA_2_1)) {
            NEED_DISABLE_FADE_ANIMATION = true;
            // Recorded as a non-fatal exception so that Crashlytics shows which devices took this
            // path.
            crashlytics.recordException(new RuntimeException("Fade animation was disabled. Device name is: " + deviceName));
        }

        String appMetricaKey = getResources().getString(R.string.appmetrica_key);
        // An empty key resource disables AppMetrica; other code can read isEnableAppMetrica to
        // decide whether to report.
        isEnableAppMetrica = !TextUtils.isEmpty(appMetricaKey);

        if (isEnableAppMetrica) {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(appMetricaKey).build();
            YandexMetrica.activate(getApplicationContext(), config);
            // Auto-tracking hooks activity lifecycle events for the whole application, so it is
            // enabled once here.
            YandexMetrica.enableActivityAutoTracking(this);
        }
    }

    public void onLogin(LoginResponse loginResponse) {
        if (groupIbSdk != null) {
            try {
                // Passes the user's registration number and session UUID to the fraud SDK. Any
                // exception, including one from a missing user, is caught and printed so that
                // login continues.
                groupIbSdk.setAttribute("user_id", loginResponse.getUser().getUserRegNumber());
                groupIbSdk.setSessionId(loginResponse.getUser().getSessionUuid());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onLogout() {
        if (groupIbSdk != null) {
            try {
                // Setting an empty session id ends the link between SDK data and the logged-out
                // session.
                groupIbSdk.setSessionId("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. Example: "Google" with "Google Pixel 4" gives "Google Pixel
        // 4", while "samsung" with "SM-J415F" does not match and gives "Samsung SM-J415F".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Capitalizes the first letter after the start or after whitespace; characters that
            // are not letters keep the flag set, so "1abc x" becomes "1Abc X". Other letters are
            // left as they are and not lowercased.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    private void createPicasso() {
        // OkHttpDownloader makes Picasso load images over OkHttp; getContext resolves to the
        // application context at this point in onCreate.
        Picasso.setSingletonInstance(new Picasso.Builder(getContext())
                .downloader(new OkHttpDownloader(getContext()))
                .build());
    }
}
