/*
 * Runs a content query that returns every column, with no selection text and the default order.
 * The caller owns the returned cursor and must close it.
 */
package qd;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class QueryHelper {

    /**
     * Queries the provider with the arguments as selection arguments; null when the provider is
     * absent.
     */
    public static Cursor query(Uri uri, String[] args, Context context) {
        return context.getContentResolver().query(uri, null, null, args, null);
    }
}
