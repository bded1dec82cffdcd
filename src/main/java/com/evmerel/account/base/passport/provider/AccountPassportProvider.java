package com.evmerel.account.base.passport.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.data.AccountPassportOpenHelper;
import com.evmerel.account.base.passport.data.AccountPersistenceContract;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.SelectionBuilder;
import com.evmerel.account.base.passport.utils.VPLog;

/**
 *    desc   : 账号passport内容提供者
 */
public class AccountPassportProvider extends ContentProvider {
    public static final String TAG = "AccountPassportProvider";

    /**
     * Match codes returned by mUriMatcher for the four paths registered in onCreate: the two
     * tables and their single-openid forms.
     */
    public static final int ACCOUNTS = 1;
    public static final int ACCOUNTS_ID = 2;
    public static final int ACCOUNTS_EXTRAS = 3;
    public static final int ACCOUNTS_EXTRAS_ID = 4;

    /**
     * Empty until onCreate adds the patterns; before that every URI matches NO_MATCH, and each
     * operation throws UnsupportedOperationException.
     */
    public UriMatcher mUriMatcher;
    /**
     * Null until onCreate completes; each operation calls it without a null check.
     */
    public AccountPassportOpenHelper mAccountPassportOpenHelper;

    public AccountPassportProvider() {
        super();
        this.mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase db = mAccountPassportOpenHelper.getWritableDatabase();
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                builder = builder.table("accounts");
                break;
            case ACCOUNTS_ID:
                // The last path segment is an openid, not a row id, so accounts/abc targets rows
                // whose openid is abc that also satisfy the caller's selection.
                String openId = uri.getLastPathSegment();
                builder = builder.table("accounts").where("openid=?", openId);
                break;
            case ACCOUNTS_EXTRAS:
                builder = builder.table("extras");
                break;
            case ACCOUNTS_EXTRAS_ID:
                String id = uri.getLastPathSegment();
                builder = builder.table("extras").where("openid=?", id);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers are notified after the delete even when zero rows were removed.
        int row = builder.where(selection, selectionArgs).delete(db);
        Context context = getContext();
        // getContext can be null when the provider is not attached; notification is then skipped,
        // but the delete still happens.
        if (context != null) {
            // Passing false for syncToNetwork means the change is not sent to a sync adapter.
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return row;
    }

    @Override
    public String getType(Uri uri) {
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.account.entries";
            case ACCOUNTS_ID:
                return "vnd.android.cursor.item/vnd.account.entry";
            case ACCOUNTS_EXTRAS:
                return "vnd.android.cursor.dir/vnd.account.extras.entries";
            case ACCOUNTS_EXTRAS_ID:
                return "vnd.android.cursor.dir/vnd.account.extras.entry";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the two table URIs accept inserts; the openid forms throw below.
        SQLiteDatabase db = mAccountPassportOpenHelper.getWritableDatabase();
        int match = mUriMatcher.match(uri);
        long row;
        Uri insertUri = null;
        switch (match) {
            case ACCOUNTS:
                row = db.insert("accounts", null, values);
                // SQLiteDatabase.insert returns -1 on failure, so no URI is built. On success the
                // SQLite row id, not the openid, is appended: row 7 becomes the contract's
                // accounts URI plus "/7".
                if (row > 0) {
                    insertUri = ContentUris.withAppendedId(AccountPersistenceContract.getInstance().mAccountEntryContentUri,
                            row);
                }
                break;
            case ACCOUNTS_ID:
                throw new UnsupportedOperationException("Insert account not supported on URI: "
                        + uri);
            case ACCOUNTS_EXTRAS:
                row = db.insert("extras", null, values);
                if (row > 0) {
                    insertUri = ContentUris.withAppendedId(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri,
                            row);
                }
                break;
            case ACCOUNTS_EXTRAS_ID:
                throw new UnsupportedOperationException("Insert account extra not supported on URI: "
                        + uri);

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context context = getContext();
        // Observers are notified only when the insert succeeded, and it is the requested table URI
        // that is notified, not insertUri.
        if (null != insertUri && null != context) {
            context.getContentResolver().notifyChange(uri, null, false);
        }
        // Null means the insert failed.
        return insertUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mAccountPassportOpenHelper.getReadableDatabase();
        SelectionBuilder builder = new SelectionBuilder();
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                builder = builder.table("accounts");
                break;
            case ACCOUNTS_ID:
                String openId = uri.getLastPathSegment();
                builder = builder.table("accounts").where("openid=?", openId);
                break;
            case ACCOUNTS_EXTRAS:
                throw new UnsupportedOperationException("query not supported on uri: "
                        + uri);
            case ACCOUNTS_EXTRAS_ID:
                String id = uri.getLastPathSegment();
                builder = builder.table("extras").where("openid=?", id);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // The caller's selection is added after the openid filter set above.
        builder.where(selection, selectionArgs);
        Cursor cursor = builder.query(db, projection, sortOrder);
        Context context = getContext();
        if (null != cursor && null != context) {
            // Watches the requested URI, so writes through this provider that notify the same URI
            // reach the cursor's observers.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase db = mAccountPassportOpenHelper.getWritableDatabase();
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                builder = builder.table("accounts");
                break;
            case ACCOUNTS_ID:
                String openId = uri.getLastPathSegment();
                // Same openid mapping as in delete: the last segment selects the rows to change.
                builder = builder.table("accounts").where("openid=?", openId);
                break;
            case ACCOUNTS_EXTRAS:
                builder = builder.table("extras");
                break;
            case ACCOUNTS_EXTRAS_ID:
                String id = uri.getLastPathSegment();
                builder = builder.table("extras").where("openid=?", id);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        int row = builder.where(selection, selectionArgs).update(db, values);
        Context context = getContext();
        if (context != null) {
            // Observers are notified even when the update changed no rows.
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return row;
    }


    /**
     * 检查Account版本是否满足要求
     */
    private void checkAccountSdkVersion(Context context) {
        // Versions below 2100 are logged. Debuggable apps also throw, which stops onCreate; other
        // apps continue.
        if (2100 > genAccountSdkVersion()) {
            VPLog.e(TAG, "Account sdk version is lower than require version");
            if (PassportUtils.isAppDebuggable(context)) {
                throw new RuntimeException("Account Passport sdk version is lower than require version:2100");
            }
        }
    }

    /**
     * 获取Account版本号
     */
    private int genAccountSdkVersion() {
        // A fixed value that is compared against the 2100 minimum.
        return 2100;
    }


    @Override
    public boolean onCreate() {
        VPLog.i(TAG, "-----------AccountPassportProvider onCreate--------------");
        Context context = getContext();
        if (context == null) {
            // Returning early leaves the matcher without patterns and the helper null.
            return false;
        }
        // Order matters: the contract must be initialized before its authority is read, and the
        // patterns are registered before the helper exists.
        AccountBaseLib.init(context);
        checkAccountSdkVersion(context);
        AccountPersistenceContract.getInstance().init(context);

        String authority = AccountPersistenceContract.getInstance().mContentAuthority;
        mUriMatcher.addURI(authority, "accounts", ACCOUNTS);
        mUriMatcher.addURI(authority, "accounts/*", ACCOUNTS_ID);
        mUriMatcher.addURI(authority, "extras", ACCOUNTS_EXTRAS);
        mUriMatcher.addURI(authority, "extras/*", ACCOUNTS_EXTRAS_ID);

        mAccountPassportOpenHelper = new AccountPassportOpenHelper(getContext());
        return true;
    }
}
