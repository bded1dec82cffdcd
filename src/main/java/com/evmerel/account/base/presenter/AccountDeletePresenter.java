/*
 * Launches the account app's page for deleting an account and reports the outcome back to the
 * calling activity. It first tries the security center action and, if that start throws, tries the
 * account info action with the same request code. Both intents are limited to the account app
 * package and carry the DEFAULT category.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;
import com.evmerel.account.base.utils.VALog;

/**
 * 描述：外部删除账号
 */
public class AccountDeletePresenter implements AccountDeleteInterface {
    public static final String TAG = "AccountDeletePresenter";
    public static final String INTENT_ACTION_SECURITY_CENTER = "com.evmerel.account.SECURITY_CENTER";
    public static final String INTENT_ACTION_ACCOUNT_INFO = "com.evmerel.account.ACCOUNT_INFO";

    public AccountDeletePresenter() {
    }


    /**
     * Uses startActivityForResult with requestCode, so the result comes back to the caller.
     */
    @Override
    public void deleteAccountForResult(Activity context, int requestCode) {
        // A null activity makes the call a silent no-op: nothing is launched and no result will
        // arrive for requestCode.
        if (context == null) {
            return;
        }

        //先启动安全中心
        Intent intent = new Intent(INTENT_ACTION_SECURITY_CENTER);
        intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
        // Pinning the package means the intent only resolves inside the account app. If that app
        // has no matching activity, the start throws, for example ActivityNotFoundException, and
        // the catch branch runs.
        intent.setPackage("com.evmerel.account");
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            //安全中心启动失败时改为启动账号信息页
            VALog.e(TAG, "start security center error");
            // The fallback builds a fresh intent and sets the same category and package.
            intent = new Intent(INTENT_ACTION_ACCOUNT_INFO);
            intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
            intent.setPackage("com.evmerel.account");
            try {
                context.startActivityForResult(intent, requestCode);
            } catch (Exception ex) {
                // If both launches fail, the error is only logged, so the caller never receives a
                // result for requestCode.
                VALog.e(TAG, "start account info error");
            }

        }
    }


}
