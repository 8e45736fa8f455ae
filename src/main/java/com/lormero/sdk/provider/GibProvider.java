/*
 * Base class for a content provider that stores rows of an id and a non-null name in one SQLite
 * table. A subclass supplies the authority through initProviderName. onCreate builds the content
 * URI and the URI matcher from that authority and opens the database, which query and insert then
 * use. query accepts only URIs the matcher recognises and registers the cursor for change
 * notifications. insert notifies observers of the new row's URI. delete and update change nothing
 * and return 0.
 */
package com.lormero.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;

public abstract class GibProvider extends ContentProvider {
    /**
     * Static, so it is shared by every subclass in the process and replaced each time any instance
     * runs onCreate.
     */
    public static UriMatcher uriMatcher;
    static private HashMap<String, String> values;
    public static final String id = "id";
    public static final String name= "name";
    private Uri CONTENT_URI;

    public static final int URI_CODE =1;
    /**
     * Must return the provider authority; onCreate puts it into both CONTENT_URI and the matcher
     * patterns.
     */
    protected abstract String    initProviderName   ();

    // Initialize database
    private SQLiteDatabase db;
    static final String DATABASE_NAME = "db_gibcontentprovider";
    static final String TABLE_NAME = "names";
    static final int DATABASE_VERSION = 1;
    /**
     * Schema for the single table; the create statement and the SQL used elsewhere repeat the
     * literal "names" instead of reading TABLE_NAME.
     */
    static final String CREATE_DB_TABLE = " CREATE TABLE " +"names"+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, "+
            " name TEXT NOT NULL);";


    // Class that creates and manages the provider's database
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        /**
         * Same signature as the superclass method, so every writable handle from this helper comes
         * back with write-ahead logging turned off on API 16 and above. A null handle is returned
         * unchanged.
         */
        public SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db = super.getWritableDatabase();
            if (db == null) return db;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                db.disableWriteAheadLogging();
            }
            return db;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_DB_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards all stored rows and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + "names");
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        String            sAuthority    = initProviderName();
        // Base URI for inserted rows; insert appends the new row id to it.
        CONTENT_URI  = Uri.parse("content://" + sAuthority + "/" + "lormero");

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(sAuthority, "lormero", URI_CODE);
        // Both the bare path and any single extra segment map to URI_CODE, so query treats
        // "lormero/5" the same as "lormero" and does not filter by the segment.
        uriMatcher.addURI(sAuthority, "lormero" + "/*", URI_CODE);

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        // A false result tells the platform the provider failed to start.
        return (db == null)? false:true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("names");
        // Strict mode makes the builder check the selection before it runs, not just pass it into
        // the SQL.
        qb.setStrict(true);

        switch (uriMatcher.match(uri)) {
            case URI_CODE:

                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }


        // No GROUP BY or HAVING, so all filtering comes from the caller's selection and arguments.
        Cursor c = qb.query(
                db,	projection,	selection, selectionArgs,
                null, null, sortOrder);

        if (c != null) {
            // Ties the cursor to the requested URI so that a notifyChange on it can reach the
            // cursor's observers.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }



    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With CONFLICT_REPLACE, values that carry an existing id overwrite that row instead of
        // failing. Values without a name break the NOT NULL rule and yield -1.
        long rowID = db.insertWithOnConflict("names", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        // Reached for any non-positive row id, so a failed insert surfaces as an exception rather
        // than a null URI.
        throw new SQLException("Failed to add a record into " + uri);
    }


    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case URI_CODE:
                // Both matched patterns report the same directory MIME type.
                return "vnd.android.cursor.dir/cte";

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
