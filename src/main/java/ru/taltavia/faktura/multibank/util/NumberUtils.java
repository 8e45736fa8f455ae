/*
 * Formats numbers in the app's style and provides small parsing, rounding and random helpers.
 * Every formatter first turns the value into a BigDecimal with toBigDecimal. It then formats it
 * through format, which builds a new DecimalFormat with the fixed separators and HALF_UP rounding.
 * As a result, rounding acts on the number's decimal digits.
 */
package ru.taltavia.faktura.multibank.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * Number formatting of the app ("12 345,67": thousands grouped by a no-break space, decimal
 * comma) and small number helpers.
 */
public final class NumberUtils {

    /**
     * A no-break space keeps a grouped number from wrapping between its digit groups.
     */
    private static final char GROUPING_SEPARATOR = '\u00a0';
    private static final char DECIMAL_SEPARATOR = ',';
    private static final Random RANDOM = new SecureRandom();

    private NumberUtils() {
    }

    private static DecimalFormat format(String pattern) {
        // Symbols other than the two separators, such as the minus sign, come from the default
        // locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator(GROUPING_SEPARATOR);
        symbols.setDecimalSeparator(DECIMAL_SEPARATOR);
        // A new instance is built per call because DecimalFormat is not thread-safe, so no
        // instance is ever shared here.
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    private static BigDecimal toBigDecimal(Number number) {
        // Going through toString makes a double round by its printed digits. For example, 2.345
        // becomes exactly 2.345, so formatSum gives "2,35" whatever tiny error the double carries.
        // NaN and infinity have no BigDecimal form, so the number must be finite.
        return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
    }

    /** "12 345,67" with two decimals; "" for null. */
    public static String formatSum(@Nullable Number sum) {
        return sum == null ? "" : format("#,##0.00").format(toBigDecimal(sum));
    }

    /** The sum with exactly digits decimals; "" for null. */
    public static String formatAnySum(@Nullable Number sum, int digits) {
        if (sum == null) {
            return "";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        // Zero or negative digits give no decimal part. With digits 3, 1234.5 becomes "1 234,500",
        // where the group separator is a no-break space.
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        return format(pattern.toString()).format(toBigDecimal(sum));
    }

    /** "12 345"; "" for null. */
    public static String formatInteger(@Nullable Number value) {
        return value == null ? "" : format("#,##0").format(toBigDecimal(value));
    }

    /** "7,5 %" with up to two decimals; "" for null. */
    public static String formatPercent(@Nullable Number value) {
        // The # digits drop trailing zeros: 7.50 gives "7,5 %" and 7 gives "7 %".
        return value == null ? "" : format("#,##0.##").format(toBigDecimal(value)) + " %";
    }

    /** A share in percent, as formatPercent. */
    public static String formatProportion(@Nullable Number value) {
        return formatPercent(value);
    }

    /** True for null and for zero. */
    public static boolean isZero(@Nullable Number value) {
        return value == null || toBigDecimal(value).signum() == 0;
    }

    /** The value rounded half up to digits decimals; null for null. */
    @Nullable
    public static Double round(@Nullable BigDecimal value, int digits) {
        // Rounding happens in BigDecimal before the conversion to double: 1.005 at 2 digits gives
        // 1.01.
        return value == null ? null : value.setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** The number in the text, or defaultValue when there is none. */
    public static long parseLong(@Nullable String text, long defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Text such as "4.2", or a value
            // beyond the long range, falls back to defaultValue.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A random non-negative int (e.g. a notification id). */
    public static int getRndInt() {
        // The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
