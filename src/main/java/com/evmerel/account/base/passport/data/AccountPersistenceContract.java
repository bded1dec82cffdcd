/*
 * Builds, once per process, the content authority and the uris of the accounts and extras tables
 * of the passport store. getInstance hands out one shared object whose fields stay null until init
 * is called with a non-null context, so init must run before any uri is read. Calling init again
 * rebuilds every field from that context.
 */
package com.evmerel.account.base.passport.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.evmerel.account.base.passport.provider.AccountPassportProvider;
import com.evmerel.account.base.passport.utils.VPLog;

/**
 * Authority and content uris of the passport account store. The authority is the one the app's
 * manifest gives AccountPassportProvider.
 */
public class AccountPersistenceContract {
    public static final String TAG = "AccountPersistenceContract";
    public static volatile AccountPersistenceContract sInstance;

    public String mContentAuthority;
    public Uri mBaseContentUri;
    public Uri mAccountEntryContentUri;
    public Uri mAccountExtrasEntryContentUri;

    /**
     * Double-checked lazy creation; the volatile field makes the finished instance visible to
     * other threads without taking the lock on every call.
     */
    public static AccountPersistenceContract getInstance() {
        if (sInstance == null) {
            synchronized (AccountPersistenceContract.class) {
                if (sInstance == null) {
                    sInstance = new AccountPersistenceContract();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // A null context leaves all fields as they were, null on a first call.
        if (context == null) {
            return;
        }
        String authority = null;
        try {
            // Reads the authority the provider declares; if the package manager cannot find it,
            // the exception is only logged and the fallback below is used.
            ProviderInfo info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, AccountPassportProvider.class), 0);
            authority = info.authority;
        } catch (Exception e) {
            VPLog.e(TAG, "provider not declared", e);
        }
        // This fallback is the package name plus ".accountpassport", so com.example.app becomes
        // com.example.app.accountpassport.
        if (authority == null) {
            authority = context.getPackageName() + ".accountpassport";
        }
        mContentAuthority = authority;
        mBaseContentUri = Uri.parse("content://" + authority);
        mAccountEntryContentUri = mBaseContentUri.buildUpon().appendPath("accounts").build();
        mAccountExtrasEntryContentUri = mBaseContentUri.buildUpon().appendPath("extras").build();
    }
}
