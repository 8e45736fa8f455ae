/*
 * One static, process-wide set of offer ids in memory only. It is lost when the process ends and
 * emptied by clearCache.
 */
package ru.taltavia.faktura.multibank.datamanager;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the offers the user has already opened in this login, so the first-offers request
 * does not bring them again. Cleared on every login.
 */
public class OffersHelper {

    /**
     * Each add, contains and clear is synchronized on its own, so calls from any thread are safe
     * individually.
     */
    private static final Set<String> OPENED_OFFERS = Collections.synchronizedSet(new HashSet<>());

    private OffersHelper() {
    }

    /** Adding an id twice is harmless. */
    public static void add(@Nullable String anyId) {
        if (anyId != null) {
            OPENED_OFFERS.add(anyId);
        }
    }

    public static boolean contain(@Nullable String anyId) {
        // A null id is never reported as opened.
        return anyId != null && OPENED_OFFERS.contains(anyId);
    }

    public static void clearCache() {
        OPENED_OFFERS.clear();
    }
}
