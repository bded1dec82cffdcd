/*
 * Maps cache entries to and from database rows for an HTTP cache table. Writing turns an entry
 * into four named columns, with the headers and payload serialized to blobs, and reading rebuilds
 * the entry from a cursor row by the same four names, so a column renamed on one side must be
 * renamed on the other.
 */
package app.cache;

import android.content.ContentValues;
import android.database.Cursor;

import app.api.IoUtils;
import app.entity.CacheEntry;
import app.http.HttpHeaders;

public final class CacheEntryDao extends TableBase<CacheEntry<?>> {
    public static final class Holder {
        /**
         * Holder-class singleton: the JVM creates the instance only when Holder is first touched,
         * and class initialization makes that creation happen once.
         */
        public static final CacheEntryDao instance = new CacheEntryDao();
    }

    public CacheEntryDao() {
        super(new HttpCacheOpenHelper());
    }

    public final ContentValues toContentValues(CacheEntry<?> cacheEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", cacheEntry.key);
        // Boxed so the ContentValues Long overload stores it as an integer column.
        contentValues.put("localExpire", Long.valueOf(cacheEntry.localExpire));
        contentValues.put("head", IoUtils.serialize(cacheEntry.responseHeaders));
        contentValues.put("data", IoUtils.serialize(cacheEntry.data));
        return contentValues;
    }

    // The stored head and data blobs are deserialized back into the entry.
    public final CacheEntry<?> fromCursor(Cursor cursor) {
        CacheEntry<Object> cacheEntry = new CacheEntry<>();
        cacheEntry.key = cursor.getString(cursor.getColumnIndex("key"));
        cacheEntry.localExpire = cursor.getLong(cursor.getColumnIndex("localExpire"));
        // The cast requires the stored head blob to deserialize to an HttpHeaders; anything else
        // throws ClassCastException here.
        cacheEntry.responseHeaders = (HttpHeaders) IoUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("head")));
        cacheEntry.data = IoUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("data")));
        return cacheEntry;
    }
}
