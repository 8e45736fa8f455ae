/*
 * Builds a readable device name from Build's manufacturer and model, with either one treated as
 * empty when null.
 */
package ru.taltavia.faktura.piechart.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /**
     * The device's maker and model, e.g. "Samsung SM-J600F"; the maker is not repeated when the
     * model starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // An empty manufacturer always matches here, since every string starts with "". For
        // example, manufacturer foo and model foo 9 give Foo 9 rather than Foo foo 9.
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
            return capitalize(model);
        }
        return TextUtils.isEmpty(manufacturer) ? model : capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char first = s.charAt(0);
        // Only the first character is upper-cased and the rest is kept as is, so foo bar becomes
        // Foo bar.
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
    }
}
