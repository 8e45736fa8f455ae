/*
 * Converts between Date and the server's "dd.MM.yyyy" text, compares such strings and builds
 * display text. Parsing always goes through parseServerDate. Each caller handles text that does
 * not parse in its own way: compare falls back to string order, isIntervalLessThen returns false,
 * and formatHistoryDate returns the text unchanged. Formatters are created per call in the default
 * locale.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the server ("dd.MM.yyyy") and their display forms.
 */
public final class TimeUtils {

    public static final String SERVER_DATE_FORMAT = "dd.MM.yyyy";
    public static final String SERVER_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm:ss";

    private TimeUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        // A new SimpleDateFormat is created each time because the class is not thread-safe. The
        // default locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The date as the server takes it: dd.MM.yyyy. */
    public static String formatServerDate(Date date) {
        return format(SERVER_DATE_FORMAT).format(date);
    }

    /** The date and time of a log event sent to the server: dd.MM.yyyy HH:mm:ss. */
    public static String formatCallsTime(Date date) {
        return format(SERVER_DATE_TIME_FORMAT).format(date);
    }

    /** The date and time shown on the test screen. */
    public static String formatTestTime(Date date) {
        return format(SERVER_DATE_TIME_FORMAT).format(date);
    }

    /**
     * A server date (dd.MM.yyyy, a time after it is ignored), null when it does not parse.
     */
    @Nullable
    public static Date parseServerDate(@Nullable String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String value = date.trim();
        // A value with a time part is cut to the date's length, so text in "dd.MM.yyyy HH:mm:ss"
        // form keeps only its first ten characters.
        if (value.length() > SERVER_DATE_FORMAT.length()) {
            value = value.substring(0, SERVER_DATE_FORMAT.length());
        }
        SimpleDateFormat format = format(SERVER_DATE_FORMAT);
        // Strict parsing rejects impossible fields, such as day 32 or month 13, instead of rolling
        // them into a later date.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Compares two server dates; dates that do not parse are compared as strings.
     */
    public static int compare(@Nullable String first, @Nullable String second) {
        Date d1 = parseServerDate(first);
        Date d2 = parseServerDate(second);
        // When both dates parse, they compare in time order, negative when first is earlier.
        if (d1 != null && d2 != null) {
            return d1.compareTo(d2);
        }
        // Otherwise, null sorts before any string and two nulls are equal. Two non-null strings,
        // even when only one of them parses, compare as text, which orders dd.MM.yyyy by day
        // first.
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareTo(second);
    }

    /**
     * True when the server date comes less than intervalMillis after the other one (a date
     * already passed counts too). False when a date does not parse.
     */
    public static boolean isIntervalLessThen(@Nullable String date, @Nullable String from, long intervalMillis) {
        Date d = parseServerDate(date);
        Date f = parseServerDate(from);
        if (d == null || f == null) {
            return false;
        }
        // For example, with an interval of three days, a date two days after from gives true. A
        // date before from gives a negative difference, so it is also true.
        return d.getTime() - f.getTime() < intervalMillis;
    }

    /**
     * Whole seconds between two times in milliseconds, as text for analytics; "" without a start.
     */
    public static String differenceSec(@Nullable Long startMillis, long endMillis) {
        if (startMillis == null) {
            return "";
        }
        // Integer division truncates toward zero: 2500 ms gives "2" and -1500 ms gives "-1".
        return String.valueOf((endMillis - startMillis) / 1000);
    }

    /**
     * A server date as shown in the lists: "5 марта", with the year when it is not the current
     * one. A date that does not parse is returned as it is.
     */
    @Nullable
    public static String formatHistoryDate(@Nullable String date, @Nullable Context context) {
        Date parsed = parseServerDate(date);
        if (parsed == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before the calendar is moved to the parsed date. Dates in the
        // current year drop the year from the pattern.
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(parsed);
        String pattern = calendar.get(Calendar.YEAR) == currentYear ? "d MMMM" : "d MMMM yyyy";
        // Month names follow the first locale of the context's configuration. Without a context,
        // the default locale is used.
        Locale locale = context != null && !context.getResources().getConfiguration().getLocales().isEmpty()
                ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return new SimpleDateFormat(pattern, locale).format(parsed);
    }
}
