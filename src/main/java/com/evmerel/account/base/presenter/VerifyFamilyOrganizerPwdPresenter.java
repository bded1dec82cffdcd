/*
 * Starts the account app's family organizer password check, passing the outActivity flag; the
 * outcome comes back to the activity's onActivityResult under requestCode.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's password check of the family organizer for a result.
 */
public class VerifyFamilyOrganizerPwdPresenter {
    public static final String TAG = "VerifyFamilyOrganizerPwdPresenter";
    public static final String ACTION = "com.evmerel.account.VERIFY_FAMILY_ORGANIZER_PASSWORD";

    public static void verifyPassword(Activity activity, int requestCode, boolean outActivity) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            return;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("outActivity", outActivity);
        // A missing account app or rejected intent is caught and logged, so no result arrives and
        // the caller is not told.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }
}
