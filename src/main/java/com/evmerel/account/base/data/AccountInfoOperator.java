/*
 * Reads account information from a content provider and returns it as a Bundle mapping column name
 * to decrypted value. getAccountInfo walks every row, decrypts each usable cell with
 * AccountHelpers, and closes the cursor in the finally block. Any failure is logged and whatever
 * was collected so far is returned, so the result may be empty but is never null.
 */
package com.evmerel.account.base.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evmerel.account.base.utils.AccountHelpers;
import com.evmerel.account.base.utils.VALog;

public class AccountInfoOperator {

    public Context mContext;
    public static final String TAG = "AccountInfoOperator";

    public static final Uri ACCOUNTINFO_CONTENT_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");

    public AccountInfoOperator(Context context) {
        mContext = context;
    }

    /**
     * 获取当前账户信息
     */
    public Bundle getAccountInfo() {
        VALog.d(TAG, "------ getAccountInfo ------");
        Bundle bundle = new Bundle();
        Cursor cursor = null;
        ContentResolver cr = mContext.getContentResolver();
        try {
            cursor = cr.query(ACCOUNTINFO_CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                AccountHelpers accountHelpers = new AccountHelpers();
                // With several rows, a later row's value replaces an earlier one under the same
                // column name.
                do{
                    int i = 0;
                    final int columNameSize = cursor.getColumnCount();
                    while (i < columNameSize) {
                        String name = cursor.getColumnName(i);
                        String value = cursor.getString(i);
                        // Values that are null or of length 0 or 1 are skipped and never
                        // decrypted.
                        if (value != null && value.length() > 1) {
                            String decryptValue = accountHelpers.decryptAccountInfo(cursor.getString(i));
                            bundle.putString(name, decryptValue);
                        }
                        i++;
                    }
                } while(cursor.moveToNext());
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
