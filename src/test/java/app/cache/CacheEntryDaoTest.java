/*
 * Writes one cache entry straight into the cache table through the DAO's own content-values
 * conversion, queries it back by its key and rebuilds it with fromCursor, checking that the key,
 * the data and one response header survive the round trip.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entity.CacheEntry;
import app.http.HttpHeaders;

/** The HTTP cache table: an entry saved to it reads back with its headers and data. */
@RunWith(RobolectricTestRunner.class)
public class CacheEntryDaoTest {

    @Test
    public void savedEntryReadsBackHeadersAndData() {
        CacheEntryDao dao = CacheEntryDao.Holder.instance;
        CacheEntry<String> saved = new CacheEntry<>();
        saved.key = "http://127.0.0.1:8089/api/v3/plates";
        saved.localExpire = 1000L;
        saved.responseHeaders = new HttpHeaders();
        saved.responseHeaders.headersMap.put("ETag", "\"plates-1\"");
        saved.data = "{\"Code\":0}";
        // Inserting through the raw database keeps the check on toContentValues alone; the query
        // below reads by the same key.
        dao.database.insert("cache", null, dao.toContentValues(saved));

        Cursor cursor = dao.database.query("cache", null, "key=?", new String[]{saved.key}, null, null, null);
        assertTrue(cursor.moveToFirst());
        // fromCursor reads the cursor's current row, so moveToFirst must succeed first, and the
        // cursor is closed only after the entry is built.
        CacheEntry<?> read = dao.fromCursor(cursor);
        cursor.close();

        assertEquals(saved.key, read.key);
        assertEquals("{\"Code\":0}", read.data);
        assertEquals("\"plates-1\"", read.responseHeaders.headersMap.get("ETag"));
    }
}
