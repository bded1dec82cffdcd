/*
 * Opens the account app's child account page for the given account with startActivity, so no
 * result comes back; a null activity or a failed start is only logged.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's page of a child account.
 */
public class JumpToChildDetailsPresenter {
    public static final String TAG = "JumpToChildDetailsPresenter";
    public static final String ACTION = "com.evmerel.account.CHILD_ACCOUNT_DETAILS";

    public static void jumpToDetails(Activity activity, String childAccount) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("childAccount", childAccount);
        // The explicit package limits resolution to the account app; if it is missing, the
        // exception is caught here.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }
}
