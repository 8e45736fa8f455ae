/*
 * Passes every call to android.util.Log only when its priority reaches a process-wide threshold,
 * which setLevel can change at any time. Each message goes through String.valueOf, so a null
 * message is written as the text null instead of being passed to Log as null.
 */
package ru.taltavia.faktura.utils;

import android.util.Log;

/**
 * The app's log: android.util.Log filtered by a minimal level.
 */
public final class FakturaLog {

    /** Messages below this level are dropped. */
    private static volatile int level = Log.VERBOSE;

    private FakturaLog() {
    }

    /**
     * The field is volatile, so other threads see the new threshold on their next log call without
     * locking.
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * Android priorities rise from VERBOSE to ERROR. With the level set to Log.WARN,
     * canLog(Log.DEBUG) is false and canLog(Log.ERROR) is true.
     */
    public static boolean canLog(int priority) {
        return priority >= level;
    }

    public static void v(String tag, String msg) {
        if (canLog(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (canLog(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (canLog(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (canLog(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (canLog(Log.WARN)) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (canLog(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (canLog(Log.ERROR)) Log.e(tag, String.valueOf(msg), tr);
    }
}
