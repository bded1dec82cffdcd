/*
 * Stores one signed-in account through a ContentProvider. A main table holds openid and token,
 * reached by mAccountEntryContentUri, and an extras table holds key-value rows tied to that
 * openid, reached by mAccountExtrasEntryContentUri. A lazily created singleton holds the
 * ContentResolver. Its constructor initializes AccountPersistenceContract when the main URI is not
 * yet set. Most operations begin with getAccounts, which reads the first main row and clears both
 * tables when the openid or token is empty, so even a read can delete data.
 */
package com.evmerel.account.base.passport.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.utils.VPLog;

/**
 * 帐号对外共享时的操作类
 */
public class AccountPassportOperator {
    public static final String TAG = "AccountPassportOperator";
    public ContentResolver mContentResolver = null;
    public Context mContext;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AccountPassportOperator sInstance = null;

    public AccountPassportOperator() {
        // Requires AccountBaseLib to hold a context already; the resolver taken here is kept for
        // the life of the singleton.
        this.mContentResolver = AccountBaseLib.getContext().getContentResolver();
        VPLog.i(TAG, "new AccountPassportOperator uri is:" + AccountPersistenceContract.getInstance().mAccountEntryContentUri);
        // Initializes the shared contract only while its main URI is still null, so the URIs used
        // by the methods below are set before first use.
        if (AccountPersistenceContract.getInstance().mAccountEntryContentUri == null) {
            AccountPersistenceContract.getInstance().init(AccountBaseLib.getContext());
            VPLog.i(TAG, "getAccounts context is:" + AccountBaseLib.getContext());
        }
    }

    public static AccountPassportOperator getInstance() {
        if (sInstance == null) {
            synchronized (AccountPassportOperator.class) {
                if (sInstance == null) {
                    sInstance = new AccountPassportOperator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the stored account. Any existing account is wiped from both tables first, then the
     * main row is inserted and each bundle entry becomes one extras row. Returns false on an empty
     * openid or token, on a null insert result, or on any exception.
     */
    public boolean addAccounts(String openid, String vivotoken, Bundle bundle) {
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivotoken)) {
            return false;
        }
        // Keeps the store to a single account; removeAccount clears every row, not only the rows
        // for this openid.
        if (getAccounts() != null) {
            removeAccount();
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("openid", openid);
            contentValues.put("vivotoken", vivotoken);
            if (this.mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountEntryContentUri, contentValues) != null) {
                for (String key : bundle.keySet()) {
                    // String.valueOf turns a null value into the text "null", which is not empty
                    // and so is stored; only empty strings are skipped.
                    String value = String.valueOf(bundle.get(key));
                    if (!TextUtils.isEmpty(value)) {
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("openid", openid);
                        contentValues2.put("account_key", key);
                        contentValues2.put("account_value", value);
                        if (this.mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, contentValues2) == null) {
                            VPLog.e(TAG, "Insert account user data error :" + key);
                            // Stops at the first failed extras insert; the main row and any extras
                            // inserted before it stay in place.
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Looks the key up under the current openid. When no valid account exists, it also clears both
     * tables, removing any extras left without a main row, and returns null.
     */
    public String getAccountInfo(String key) {
        Bundle accounts = getAccounts();
        if (accounts == null) {
            removeAccount();
            return null;
        }
        return getAccountInfo(accounts.getString("openid"), key);
    }

    public boolean removeAccount() {
        try {
            VPLog.i(TAG, "removeAccount start");
            // Passing no selection asks the provider for every row under each URI, main rows first
            // and then extras.
            this.mContentResolver.delete(AccountPersistenceContract.getInstance().mAccountEntryContentUri, null, null);
            this.mContentResolver.delete(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, null, null);
            VPLog.i(TAG, "removeAccount end");
            return true;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Inserts a new row when there is no account. Otherwise it replaces only the token of the row
     * whose openid matches, and it returns true even when no row matched. An empty token is
     * rejected, but an empty openid is not checked.
     */
    public boolean updateAccounts(String openid, String vivotoken) {
        if (TextUtils.isEmpty(vivotoken)) {
            return false;
        }
        Bundle accounts = getAccounts();
        try {
            if (accounts == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("openid", openid);
                contentValues.put("vivotoken", vivotoken);
                return this.mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountEntryContentUri, contentValues) != null;
            }
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("vivotoken", vivotoken);
            // The openid is added as a path segment by appendPath, which encodes it, and is also
            // matched through the openid=? selection.
            this.mContentResolver.update(AccountPersistenceContract.getInstance().mAccountEntryContentUri.buildUpon().appendPath(openid).build(), contentValues2, "openid=?", new String[]{openid});
            return true;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Returns the first account_value stored for key under openid. It returns null when either
     * argument is empty, nothing matches, or the query throws an Exception. The cursor is closed
     * on every exit, and the outer handler closes it and rethrows for Errors that the inner catch
     * does not take.
     */
    private String getAccountInfo(String openid, String key) {
        String value;
        Cursor cursor = null;
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            try {
                // The openid is joined to the extras URI by string concatenation, so it is used as
                // written, without appendPath encoding.
                cursor = this.mContentResolver.query(Uri.parse(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri + "/" + openid), new String[]{"account_value"}, "account_key=?", new String[]{key}, null);
                if (cursor == null || !cursor.moveToNext()) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return null;
                }
                value = cursor.getString(0);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return value;
            } catch (Exception e) {
                VPLog.e(TAG, "", e);
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return null;
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Inserts or updates one extras key for the current account. An empty key or value is ignored,
     * and a missing account clears both tables instead.
     */
    public void updateAccountInfo(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Bundle accounts = getAccounts();
        if (accounts == null) {
            removeAccount();
            return;
        }
        String openid = accounts.getString("openid");
        // A null or empty current value counts as absent, so the key is inserted; otherwise its
        // row under this openid's URI is updated. The insert and update results are not checked.
        if (TextUtils.isEmpty(getAccountInfo(openid, key))) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("openid", openid);
            contentValues.put("account_key", key);
            contentValues.put("account_value", value);
            this.mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, contentValues);
            return;
        }
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("account_value", value);
        this.mContentResolver.update(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri.buildUpon().appendPath(openid).build(), contentValues2, "account_key=?", new String[]{key});
    }

    /**
     * Returns a Bundle with openid and token taken from the first main row only. It returns null
     * when there is no row, either field is empty, or the query throws.
     */
    public Bundle getAccounts() {
        Cursor cursor = null;
        try {
            VPLog.i(TAG, "getAccounts uri is:" + AccountPersistenceContract.getInstance().mAccountEntryContentUri);
            cursor = this.mContentResolver.query(AccountPersistenceContract.getInstance().mAccountEntryContentUri, new String[]{"openid", "vivotoken"}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String openid = cursor.getString(0);
                String vivotoken = cursor.getString(1);
                // An incomplete account clears both tables before null is returned, so a caller
                // that gets null may already have lost its extras.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivotoken)) {
                    removeAccount();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    return null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("openid", openid);
                bundle.putString("vivotoken", vivotoken);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return bundle;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }
}
