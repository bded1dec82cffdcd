/*
 * Shared base for table access objects over one SQLite helper. The constructor opens the writable
 * database once, and subclasses convert between row objects and ContentValues or Cursor rows. The
 * public lock is for callers to hold around database work; nothing here takes it.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of a table's DAO: the writable database of the helper and the lock that serialises access
 * to it. Subclasses turn rows into objects and back.
 */
public abstract class TableBase<T> {
    public static final String TAG = "TableBase";

    public final ReentrantLock lock = new ReentrantLock();
    public final SQLiteOpenHelper helper;
    public final SQLiteDatabase database;

    public TableBase(SQLiteOpenHelper helper) {
        this.helper = helper;
        // Opening the writable database can run the helper's onCreate on first use and does disk
        // work, so constructing a subclass is not free.
        this.database = helper.getWritableDatabase();
    }

    public abstract ContentValues toContentValues(T t);

    public abstract T fromCursor(Cursor cursor);

    public final T parseCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    public static void closeQuietly(Cursor cursor) {
        // Null and already-closed cursors are skipped, so this can sit in a finally block whatever
        // the query did.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
