/*
 * Stores one list of points for each kind in the locations table of CacheDbHelper, with the kind
 * string as the entry key.
 */
package ru.taltavia.faktura.multibank.api.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank's points (offices, ATMs) loaded from the server, by kind.
 */
public final class LocationDbHelper {

    private static final String TABLE = CacheDbHelper.TABLE_LOCATIONS;

    private LocationDbHelper() {
    }

    /**
     * Opens (and creates if needed) the database, so the first read does not have to.
     */
    public static void initialize() {
        // Getting the writable database runs onCreate on first use, so the tables exist before any
        // read.
        CacheDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * @return the points of the kind, or null if they were not loaded
     */
    public static <T> ArrayList<T> getPoints(String kind) {
        // The cast is unchecked: T must be the type the list of this kind was saved with.
        return CacheDbHelper.getInstance().getList(TABLE, kind);
    }

    public static void savePoints(String kind, List<?> points) {
        // A null list removes this kind's entry; a new list replaces the old one.
        CacheDbHelper.getInstance().putList(TABLE, kind, points);
    }

    public static void clear() {
        CacheDbHelper.getInstance().clear(TABLE);
    }
}
