package ru.taltavia.faktura.multibank.util.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.model.PermissionType;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Runs actions that need a runtime permission: at once when it is granted, after the user's
 * answer otherwise. Also keeps how often the app suggested a permission.
 */
public final class PermissionUtils {

    /** Request code of the permission requests of safeCalledAction. */
    public static final int PERMISSION_REQUEST_CODE = 4321;
    /** Request code of softCheckPermissionWithIgnoringResult. */
    public static final int SOFT_PERMISSION_REQUEST_CODE = 4322;

    /** A permission is suggested again only after this many days ... */
    private static final long SUGGEST_INTERVAL_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /** ... and at most this many times. */
    private static final int MAX_SUGGEST_TIMES = 3;

    private static final String SUGGEST_DATE_PREFIX = "permission_suggest_date_";
    private static final String SUGGEST_TIMES_PREFIX = "permission_suggest_times_";

    /** Something needing a permission: the permission, the text shown on refusal and the action. */
    public interface HostControl {
        String getPermission();

        @StringRes
        int getDeniedText();

        void action();
    }

    /** A fragment that runs an action needing a permission. */
    public interface Host extends HostControl {
        /** The fragment that asks for the permission (the host itself). */
        default Fragment getFragment() {
            return (Fragment) this;
        }
    }

    /** A screen that shows its own refusal state instead of a message. */
    public interface PageHost extends Host {
        void showDenied();
    }

    private PermissionUtils() {
    }

    public static int checkSelfPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean permissionGranted(@Nullable Context context, @Nullable String permission) {
        return permission == null || checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the host's action when its permission is granted; otherwise asks for it (the host
     * fragment gets the answer in onRequestPermissionsResult and passes it here).
     */
    public static void safeCalledAction(@Nullable Host host) {
        if (host == null) {
            return;
        }
        Fragment fragment = host instanceof Fragment ? (Fragment) host : null;
        Context context = fragment != null ? fragment.getContext() : FakturaApp.getAppContext();
        String permission = host.getPermission();
        if (permissionGranted(context, permission)) {
            host.action();
        } else if (fragment != null && fragment.isAdded()) {
            fragment.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    public static boolean onRequestPermissionsResult(@Nullable Host host, int requestCode, @Nullable int[] grantResults) {
        return onRequestPermissionsResult(host, requestCode, grantResults, true);
    }

    /**
     * The answer to a request of safeCalledAction: granted runs the action, refused shows the
     * host's refusal (a PageHost shows its own state, other hosts a message when
     * showDeniedMessage).
     *
     * @return true when the action was run
     */
    public static boolean onRequestPermissionsResult(@Nullable Host host, int requestCode, @Nullable int[] grantResults,
                                                     boolean showDeniedMessage) {
        if (host == null || requestCode != PERMISSION_REQUEST_CODE) {
            return false;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            host.action();
            return true;
        }
        if (host instanceof PageHost) {
            ((PageHost) host).showDenied();
        } else if (showDeniedMessage && host.getDeniedText() != 0) {
            Context context = host instanceof Fragment ? ((Fragment) host).getContext() : null;
            UiUtils.showCenterToast(context, host.getDeniedText());
        }
        return false;
    }

    /**
     * Asks for the permission when it is missing; the answer is not waited for.
     */
    public static void softCheckPermissionWithIgnoringResult(@Nullable Fragment fragment, @NonNull String permission) {
        if (fragment != null && fragment.isAdded() && !permissionGranted(fragment.getContext(), permission)) {
            fragment.requestPermissions(new String[]{permission}, SOFT_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * With the location permission granted, keeps the device's last known location in
     * FakturaApp; nothing is asked otherwise.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(@Nullable Activity activity) {
        if (activity == null || !(permissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || permissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            FakturaApp.setLastKnownLocation(best);
        }
    }

    private static boolean isGranted(PermissionType type) {
        Context context = FakturaApp.getAppContext();
        for (String permission : type.getPermissions()) {
            if (permissionGranted(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The permission is missing and may be suggested again: not in the last days and not too
     * many times.
     */
    public static boolean isNeedAskTakePermission(PermissionType type) {
        if (isGranted(type)) {
            return false;
        }
        SharedPreferences prefs = FakturaApp.getPrefs();
        long lastDate = prefs.getLong(SUGGEST_DATE_PREFIX + type.name(), 0);
        int times = prefs.getInt(SUGGEST_TIMES_PREFIX + type.name(), 0);
        return times < MAX_SUGGEST_TIMES && System.currentTimeMillis() - lastDate >= SUGGEST_INTERVAL_MILLIS;
    }

    /**
     * True when suggesting the location permission makes no sense any more: it is granted, or it
     * was suggested the most times (only the system settings can give it then).
     */
    public static boolean isNeedShowSettings() {
        return isGranted(PermissionType.GEO)
                || FakturaApp.getPrefs().getInt(SUGGEST_TIMES_PREFIX + PermissionType.GEO.name(), 0) >= MAX_SUGGEST_TIMES;
    }

    public static void saveDateWhenSuggestTakePermission(PermissionType type) {
        FakturaApp.getPrefs().edit().putLong(SUGGEST_DATE_PREFIX + type.name(), System.currentTimeMillis()).apply();
    }

    public static void saveTimesWhenSuggestTakePermission(PermissionType type) {
        SharedPreferences prefs = FakturaApp.getPrefs();
        String key = SUGGEST_TIMES_PREFIX + type.name();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
