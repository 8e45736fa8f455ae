/*
 * Keeps cached server data in one SQLite database of four tables that share one layout: a text key
 * as the primary key, a text column and a blob column. A key holds either text, through putText
 * and getText, or a list turned into Parcel bytes, through putList and getList. Every method is
 * synchronized on the one shared instance, so reads and writes from several threads run one at a
 * time. A write replaces the whole row. A list that can no longer be read back is deleted and
 * reported as absent.
 */
package ru.taltavia.faktura.multibank.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The SQLite store behind the app's db helpers: one table per helper, each a list of entries
 * (a key and a value kept as text or as a parcelled list). Values go in as parameters.
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "CacheDbHelper";
    private static final String DB_NAME = "faktura_cache.db";
    /**
     * Raising the version makes onUpgrade drop every table, so all cached entries are lost;
     * nothing is migrated.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_SERVICES = "services";
    public static final String TABLE_RSS = "rss";
    public static final String TABLE_DISCOUNTS = "discounts";
    public static final String TABLE_LOCATIONS = "locations";

    /**
     * onCreate and onUpgrade loop over this array, so a new table must be listed here as well as
     * declared above.
     */
    private static final String[] TABLES = {TABLE_SERVICES, TABLE_RSS, TABLE_DISCOUNTS, TABLE_LOCATIONS};

    private static final String COL_KEY = "entry_key";
    private static final String COL_TEXT = "text_value";
    private static final String COL_DATA = "data_value";

    private static CacheDbHelper instance;

    /**
     * The helper is created lazily with the application context, so the instance never holds a
     * screen's context; synchronized so two threads cannot create two helpers.
     */
    public static synchronized CacheDbHelper getInstance() {
        Context context = CoreApp.getAppContext();
        if (instance == null) {
            instance = new CacheDbHelper(context);
        }
        return instance;
    }

    private CacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // The key is the primary key, which is what lets the CONFLICT_REPLACE inserts below
            // work as an insert-or-replace.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + COL_KEY + " TEXT PRIMARY KEY, "
                    + COL_TEXT + " TEXT, " + COL_DATA + " BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public synchronized void putText(String table, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COL_KEY, key);
        values.put(COL_TEXT, value);
        // CONFLICT_REPLACE deletes the old row first, so a list under the same key is dropped:
        // putList("rss","a",list) then putText("rss","a","x") leaves text_value "x" and data_value
        // null.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized String getText(String table, String key) {
        try (Cursor c = getReadableDatabase().query(table, new String[]{COL_TEXT},
                COL_KEY + " = ?", new String[]{key}, null, null, null)) {
            // Null both when the key is missing and when the row holds only a list.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Stores a list of Parcelables (or other parcel values) under the key.
     */
    public synchronized void putList(String table, String key, List<?> list) {
        // A null list removes the entry, so a later getList returns null rather than an empty
        // list.
        if (list == null) {
            remove(table, key);
            return;
        }
        Parcel parcel = Parcel.obtain();
        byte[] bytes;
        try {
            // writeList records each element's type, so the elements must be values Parcel can
            // write, such as Parcelables and strings; other values make it throw.
            parcel.writeList(list);
            bytes = parcel.marshall();
        } finally {
            // marshall has already returned the bytes, so the parcel goes back to the pool here,
            // even when writing threw.
            parcel.recycle();
        }
        ContentValues values = new ContentValues();
        values.put(COL_KEY, key);
        values.put(COL_DATA, bytes);
        // The replace also clears any text stored under the same key, as in putText.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the list stored under the key, or null if there is none
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> getList(String table, String key) {
        byte[] bytes;
        try (Cursor c = getReadableDatabase().query(table, new String[]{COL_DATA},
                COL_KEY + " = ?", new String[]{key}, null, null, null)) {
            // A row that holds only text has a null blob and is treated as no list.
            bytes = c.moveToFirst() ? c.getBlob(0) : null;
        }
        if (bytes == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is reset to the start
            // before reading.
            parcel.setDataPosition(0);
            // Element classes are looked up with this class's loader; the cast is unchecked, so
            // the caller's T must match what was stored.
            return parcel.readArrayList(CacheDbHelper.class.getClassLoader());
        } catch (RuntimeException e) {
            // A blob that fails to unparcel is logged and deleted, so later calls return null at
            // once instead of failing again; remove takes the same lock again, which Java allows.
            FakturaLog.e(TAG, "Unreadable entry " + table + "/" + key, e);
            remove(table, key);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public synchronized void remove(String table, String key) {
        getWritableDatabase().delete(table, COL_KEY + " = ?", new String[]{key});
    }

    public synchronized void clear(String table) {
        // Deletes every row of the table, text and lists alike.
        getWritableDatabase().delete(table, null, null);
    }
}
