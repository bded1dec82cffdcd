/*
 * Sends the user to logout: when AccountManagerProxy's account info backend is a
 * PassportInfoPresenter the account is removed directly and no page opens, otherwise the account
 * app's logout page starts with the caller's package name.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's logout page; where AccountManagerProxy chose the passport SDK, signs out in place.
 */
public class JumpToLogoutPagePresenter {
    public static final String TAG = "JumpToLogoutPagePresenter";
    public static final String ACTION = "com.evmerel.account.ACCOUNT_LOGOUT";

    public static void jumpToLogout(Activity activity) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        // The backend field is read at call time, so the choice follows whatever
        // AccountManagerProxy holds then; a null activity returns before any removal.
        if (proxy.mAccountInfoInterface instanceof PassportInfoPresenter) {
            proxy.removeAccount();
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
