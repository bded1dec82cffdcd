package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's logout page; with the passport SDK (the backend chosen as AccountManagerProxy and
 * AccountLoginProxy choose it) signs out in place.
 */
public class JumpToLogoutPagePresenter {
    public static final String TAG = "JumpToLogoutPagePresenter";
    public static final String ACTION = "com.evmerel.account.ACCOUNT_LOGOUT";

    public static void jumpToLogout(Activity activity) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        if (!AccountUtils.isVivoPhone() && AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
            AccountManagerProxy.getInstance().removeAccount();
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("loginpkgName", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }
}
