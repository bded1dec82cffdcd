/*
 * Starts the account app's bind phone screen, restricted to that package, passing the openid and
 * the caller's package name; the outcome returns to the activity's onActivityResult under
 * requestCode.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's bind phone page for a result.
 */
public class AccountBindPhonePresenter {
    public static final String TAG = "AccountBindPhonePresenter";
    public static final String ACTION = "com.evmerel.account.BIND_PHONE";

    public static void accountBindPhone(int requestCode, CharSequence openid, Activity activity) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("openid", openid);
        intent.putExtra("loginpkgName", activity.getPackageName());
        // If the account app is absent or refuses the intent, the start throws, the error is only
        // logged, and no result reaches the activity.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }
}
