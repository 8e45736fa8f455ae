/*
 * Converts between the server's date-time strings and Date values, formats dates for display in
 * the device locale, and tells whether two dates share a calendar day; every method is static and
 * accepts null.
 */
package ru.taltavia.faktura.chat.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the chat: the server's time strings and the forms shown in the list.
 */
public final class ChatDateFormatter {

    /** The server's time of a message. */
    public static final String SERVER_FORMAT = "dd.MM.yyyy HH:mm:ss";
    /** Time of a message in its bubble. */
    public static final String TIME_FORMAT = "HH:mm";
    /** The day header above a day's messages. */
    public static final String DAY_FORMAT = "d MMMM yyyy";

    private ChatDateFormatter() {
    }

    /**
     * Parses a server time string and shifts it by timeDifference ms (device minus server), so
     * the result is on the device clock. Null when the string is empty or does not parse.
     */
    @Nullable
    public static Date parseDateFromServer(@Nullable String date, long timeDifference) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // A new formatter is made per call, because SimpleDateFormat keeps mutable state and must
        // not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault());
        // Strict parsing rejects out-of-range fields such as hour 25 instead of rolling them into
        // the next day.
        format.setLenient(false);
        try {
            Date parsed = format.parse(date.trim());
            // For example, a parsed 10:00:00 with a difference of 3600000 ms becomes 11:00:00.
            return parsed == null ? null : new Date(parsed.getTime() + timeDifference);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date by a SimpleDateFormat pattern; "" for null. */
    public static String format(@Nullable Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Both dates fall on the same calendar day; false when either is null. */
    public static boolean isSameDay(@Nullable Date date1, @Nullable Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both calendars use the default time zone, so the day boundary is the device's local
        // midnight.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // The year is compared too, since the day-of-year number alone repeats every year.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
