/*
 * A dialog listener that acts only on the OK button, using the activity given at construction as
 * the context for the next screen.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;

import app.dialog3.MobileAuthRemindDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import com.cymerio.bbs.pages.MobileAuthActivity;

/**
 * 手机验证弹窗回调 — 关闭弹窗后跳转 MobileAuthActivity。
 */
public final class MobileAuthCallback extends DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object> {
    public final Activity activity;

    public MobileAuthCallback(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(final BaseDialog dialog) {
        // The cast means this listener must be attached to a MobileAuthRemindDialog; any other
        // dialog type throws ClassCastException here.
        DialogUtils.dismissSafely((MobileAuthRemindDialog) dialog);
        MobileAuthActivity.start(activity);
    }

}
