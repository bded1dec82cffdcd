/*
 * Builds a Bundle describing the account of a given type from two tables of one content provider.
 * It first checks the MIME type the provider reports for the accounts URI, then copies every
 * column of the matching account rows. It then uses the "_id" column from that step to query the
 * extras table and adds each key/value pair. Failures are logged and the partly filled bundle is
 * returned.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.utils.VALog;

public class AccountsExtrasOperator {

    public Context mContext;
    public static final String TAG = "AccountExtrasOperator";

    public static final Uri ACCOUNTS_URI = Uri.parse("content://com.evmerel.account.accounts.extras/accounts");
    public static final Uri ACCOUNTS_EXTRAS_URI = Uri.parse("content://com.evmerel.account.accounts.extras/extras");

    public AccountsExtrasOperator(Context context) {
        mContext = context;
    }

    /**
     * 获取当前账户信息
     */
    public Bundle getAccountInfo(final String type) {
        VALog.d(TAG, "------ getAccountInfo ------");
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            // Returns an empty bundle when the provider reports any other type. getType yields
            // null for an unknown authority, which also fails this check.
            if (!"vnd.android.cursor.dir/vnd.account.entries".equals(cr.getType(ACCOUNTS_URI))) {
                return bundle;
            }
            String accountSelection = "type=?";
            String[] selectionArgs = new String[]{type};

            cursor = cr.query(ACCOUNTS_URI, null, accountSelection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    int i = 0;
                    final int columNameSize = cursor.getColumnCount();
                    while (i < columNameSize) {
                        String name = cursor.getColumnName(i);
                        String value = cursor.getString(i);
                        // If several accounts match, later rows overwrite earlier ones, so _id
                        // belongs to the last row.
                        bundle.putString(name, value);
                        i++;
                    }
                } while(cursor.moveToNext());
            }
            // The first cursor is closed here because the variable is reassigned below, and the
            // finally block only reaches the second cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            String[] columns = new String[]{"key", "value"};
            // If no account matched, _id is absent and this argument is null.
            String[] whereArgs = new String[]{bundle.getString("_id")};
            cursor = mContext.getContentResolver().query(ACCOUNTS_EXTRAS_URI, columns, "accounts_id=?", whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Extras share the bundle with account columns, so an extra whose key equals a
                    // column name replaces that column's value.
                    bundle.putString(cursor.getString(cursor.getColumnIndex("key")), cursor.getString(cursor.getColumnIndex("value")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

}
