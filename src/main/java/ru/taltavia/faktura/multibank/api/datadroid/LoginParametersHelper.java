/*
 * Gathers the extra values sent with a login into fresh string maps: device and installation
 * identifiers plus the stored push token, and separately the last known coordinates. Empty values
 * are left out rather than sent as empty strings.
 */
package ru.taltavia.faktura.multibank.api.datadroid;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * The parameters a login sends besides the credentials: the device, the installation and the
 * push token, and the last known location.
 */
public final class LoginParametersHelper {

    private LoginParametersHelper() {
    }

    /**
     * @return a new mutable map: os, osVersion, deviceName, applicationCode, instanceId and
     * pushId when known
     */
    public static HashMap<String, String> getParameters() {
        HashMap<String, String> map = new HashMap<>();
        // The only key that is always present.
        map.put("os", "android");
        put(map, "osVersion", Build.VERSION.RELEASE);
        put(map, "deviceName", FakturaApp.getDeviceName());
        put(map, "applicationCode", FakturaApp.getApplicationCode());
        put(map, "instanceId", Session.getInstanceId());
        // Null when no push token has been stored, so pushId is then omitted.
        put(map, "pushId", FakturaApp.getPrefs().getString(MyFcmListenerService.PUSH_TOKEN_KEY, null));
        return map;
    }

    /**
     * @return latitude and longitude of the last known location, or an empty map
     */
    public static HashMap<String, String> getLocationParameters() {
        HashMap<String, String> map = new HashMap<>();
        Location location = FakturaApp.getLastKnownLocation();
        if (location != null) {
            // Coordinates go as decimal text; for example, 12.5 becomes "12.5".
            map.put("latitude", String.valueOf(location.getLatitude()));
            map.put("longitude", String.valueOf(location.getLongitude()));
        }
        return map;
    }

    private static void put(HashMap<String, String> map, String key, String value) {
        // Null and empty strings are both skipped.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
