/*
 * Creates and opens the SQLite database behind the HTTP cache, with one table whose rows hold the
 * key, a local expiry time, and the header and data blobs.
 */
package app.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.res.AppContext;

/**
 * The database of the HTTP cache: one table "cache" keyed by the request's cache key.
 */
public final class HttpCacheOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "iqoo_http_cache.db";

    public HttpCacheOpenHelper() {
        // Version 1 is the only schema. onUpgrade does nothing, so raising this number would leave
        // the existing table as it is.
        super(AppContext.appContext, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableDef cache = new TableDef("cache");
        cache.addColumn(new ColumnDef("key"));
        cache.addColumn(new ColumnDef("localExpire", "INTEGER", false, false));
        cache.addColumn(new ColumnDef("head", "BLOB", false, false));
        cache.addColumn(new ColumnDef("data", "BLOB", false, false));
        // Runs only when the database file is first created, and executes the SQL that toSql
        // builds from the definition above.
        db.execSQL(cache.toSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
