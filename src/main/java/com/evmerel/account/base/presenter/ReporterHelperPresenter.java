/*
 * Reporting is a single info log line with the caller's package name and AccountBaseLib.VERSION;
 * the context given to the constructor must be non-null or reportAppPackageInfo throws.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.VALog;

/**
 * Reports which app uses the account library.
 */
public class ReporterHelperPresenter {
    public static final String TAG = "ReporterHelperPresenter";

    public Context mContext;

    public ReporterHelperPresenter(Context context) {
        mContext = context;
    }

    public void reportAppPackageInfo() {
        VALog.i(TAG, "app " + mContext.getPackageName() + " uses account sdk " + AccountBaseLib.VERSION);
    }
}
