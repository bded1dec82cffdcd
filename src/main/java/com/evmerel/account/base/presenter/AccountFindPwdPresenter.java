/*
 * Starts the account app's find password screen in that package only, telling it whether to start
 * translucent and which package asked; the result arrives in the activity's onActivityResult with
 * requestCode.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's find password page for a result.
 */
public class AccountFindPwdPresenter {
    public static final String TAG = "AccountFindPwdPresenter";
    public static final String ACTION = "com.evmerel.account.FIND_PASSWORD";

    public static void accountFindPwd(int requestCode, boolean startTranslucent, Activity activity) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("startTranslucent", startTranslucent);
        intent.putExtra("loginpkgName", activity.getPackageName());
        // A missing account app or rejected intent is caught and logged, so the call never throws
        // and no result is delivered in that case.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }
}
