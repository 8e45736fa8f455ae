/*
 * Reads typed values out of an org.json JSONObject without throwing. Every reader first asks
 * absent(), so a null object, a null key, a missing key or a JSON null all end in the default or
 * null before any opt call is made. The primitive readers then rely on the library's opt methods
 * with the same default. The nullable number and boolean readers inspect the raw value themselves:
 * a Number is used directly, other values are parsed from their trimmed text, and anything
 * unparsable gives null.
 */
package ru.taltavia.faktura.multibank.api.datadroid.handler;

import org.json.JSONObject;

/**
 * Null-safe readers of JSON fields: a missing field, a JSON null or a null object give null
 * (or the default).
 */
public final class JsonParser {

    private JsonParser() {
    }

    /**
     * Checked first by every reader, so a JSON null never reaches the opt calls below and always
     * ends as the default or null.
     */
    private static boolean absent(JSONObject json, String key) {
        return json == null || key == null || !json.has(key) || json.isNull(key);
    }

    public static String getNullableString(JSONObject json, String key) {
        return getNullableString(json, key, null);
    }

    public static String getNullableString(JSONObject json, String key, String defValue) {
        if (absent(json, key)) return defValue;
        // A number or boolean value comes back as its text, so 5 gives "5".
        return json.optString(key, defValue);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        if (absent(json, key)) return defValue;
        return json.optBoolean(key, defValue);
    }

    public static Boolean getNullableBoolean(JSONObject json, String key) {
        if (absent(json, key)) return null;
        // Accepts a real boolean or the text true or false in any case, so "TRUE" gives
        // Boolean.TRUE. Any other value, such as 1 or "yes", gives null rather than a default.
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) return Boolean.TRUE;
            if ("false".equalsIgnoreCase((String) value)) return Boolean.FALSE;
        }
        return null;
    }

    public static long getNotNullableLong(JSONObject json, String key) {
        return getNotNullableLong(json, key, 0L);
    }

    public static long getNotNullableLong(JSONObject json, String key, long defValue) {
        if (absent(json, key)) return defValue;
        return json.optLong(key, defValue);
    }

    public static Long getNullableLong(JSONObject json, String key) {
        if (absent(json, key)) return null;
        Object value = json.opt(key);
        // A JSON number is narrowed directly, so 12.9 gives 12. Otherwise the trimmed text is
        // parsed, so " 42 " gives 42, while "4.2" or "abc" gives null.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getNullableInteger(JSONObject json, String key) {
        if (absent(json, key)) return null;
        Object value = json.opt(key);
        // A Number is narrowed with intValue. Text is trimmed and parsed as an int, and text that
        // is not an int gives null.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double getNullableDouble(JSONObject json, String key) {
        if (absent(json, key)) return null;
        Object value = json.opt(key);
        // Text such as "1.5" or "1e3" parses, and Double.valueOf also accepts "NaN" and
        // "Infinity".
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
