/*
 * A content provider used only for its onCreate hook, which runs at process start to set up the
 * account library. It initialises the library context and app package info first, since
 * AccountManagerProxy picks its backend from AccountAppPackageInfo when it is first built. It then
 * registers a listener that clears cached account data on logout, loads FBE account info, and
 * reports package info. Every data operation is a stub returning 0 or null.
 */
package com.evmerel.account.base.provider;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.presenter.FBEAccountInfoPresenter;
import com.evmerel.account.base.presenter.ReporterHelperPresenter;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.VALog;

public class AccountSdkProvider extends ContentProvider {
    public static final String TAG = "AccountSdkProvider";

    public AccountSdkProvider() {
    }

    /**
     * When the account set changes and no login remains, cached account fields are cleared so the
     * proxy stops serving values from the old account.
     */
    private void registerAccountExitListener() {
        VALog.d(TAG, "registerAccountExitListener");
        BBKAccountManager.getInstance().registBBKAccountsUpdateListener(new OnBBKAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                if (!BBKAccountManager.getInstance().isLogin()) {
                    AccountManagerProxy.getInstance().clearCache();
                }
            }
        });
    }

    @Override
    public boolean onCreate() {
        VALog.d(TAG, "onCreate");
        Context context = getContext();
        AccountBaseLib.init(context);
        AccountAppPackageInfo.getInstance().init(context);
        registerAccountExitListener();
        FBEAccountInfoPresenter fbeAccountInfoPresenter = new FBEAccountInfoPresenter();
        fbeAccountInfoPresenter.fbeLoadAccountInfo(context);
        // Reporting failures are logged and swallowed so that provider creation still returns
        // true; both catch blocks do the same thing.
        try {
            ReporterHelperPresenter reporterHelperPresenter = new ReporterHelperPresenter(context);
            reporterHelperPresenter.reportAppPackageInfo();
        } catch (IllegalStateException e) {
            VALog.e(TAG, e.getMessage());
        } catch (Exception e) {
            VALog.e(TAG, e.getMessage());
        }
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The provider exposes no data, so delete, insert, query, update and getType do nothing.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
