package com.evmerel.account.base.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evmerel.account.base.common.AccountBaseLib;

/**
 * Facts about the app that uses the account library: its package, whether it is a system app, and
 * whether the passport sign-in screens are built in.
 */
public class AccountAppPackageInfo {
    public static final String PASSPORT_CLASS = "com.evmerel.account.base.passport.PassportInfoPresenter";
    public static volatile AccountAppPackageInfo sInstance;

    public String mPackageName;
    public boolean mIsSystemApp;
    public Boolean mIsImportPassportSdk;

    public static AccountAppPackageInfo getInstance() {
        if (sInstance == null) {
            synchronized (AccountAppPackageInfo.class) {
                if (sInstance == null) {
                    sInstance = new AccountAppPackageInfo();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        mPackageName = context.getPackageName();
        ApplicationInfo info = context.getApplicationInfo();
        mIsSystemApp = info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public String getPackageName() {
        if (mPackageName == null && !AccountBaseLib.isContextNull()) {
            init(AccountBaseLib.getContext());
        }
        return mPackageName;
    }

    public boolean appIsSystemApp() {
        if (mPackageName == null && !AccountBaseLib.isContextNull()) {
            init(AccountBaseLib.getContext());
        }
        return mIsSystemApp;
    }

    public boolean isImportPassportSdk() {
        if (mIsImportPassportSdk == null) {
            try {
                Class.forName(PASSPORT_CLASS);
                mIsImportPassportSdk = true;
            } catch (Throwable e) {
                mIsImportPassportSdk = false;
            }
        }
        return mIsImportPassportSdk;
    }
}
