/*
 * Starts the account app's nickname page with the current nickname and a type string and reports
 * whether the start succeeded; getNicknameConfig only stores the listener in mListener, replacing
 * any earlier one.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.utils.VALog;

/**
 * Opens the account app's page for filling in the nickname.
 */
public class FillNicknamePresenter {
    public static final String TAG = "FillNicknamePresenter";
    public static final String ACTION = "com.evmerel.account.FILL_NICKNAME";

    public OnNicknameConfigListener mListener;

    public boolean startNicknameActivity(Activity activity, String nickname, String type, int requestCode) {
        if (activity == null) {
            VALog.e(TAG, "activity is null");
            // false for a null activity or a failed start, so callers can fall back without
            // waiting for a result.
            return false;
        }
        Intent intent = new Intent(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("nickname", nickname);
        intent.putExtra("type", type);
        try {
            // true means only that the activity was started; the chosen nickname comes back
            // through onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return false;
        }
    }

    /**
     * The nickname page configuration comes from the account app; the listener is kept for it.
     */
    public void getNicknameConfig(String openId, String openToken, OnNicknameConfigListener listener) {
        mListener = listener;
    }
}
