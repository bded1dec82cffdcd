/*
 * Reacts to the buttons of the certification success dialog: each button dismisses the dialog and
 * reports the response's score tips through AuthSubmitCallback.reportScoreTips. OK also opens the
 * feedback page for the fragment's page name and delays the score report by 300 ms, while cancel
 * reports with no delay.
 */
package com.cymerio.bbs.pages;

import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.dialog3.MobileAuthSuccessDialog;

import com.cymerio.bbs.utils.PageNavigator;

public final class AuthSubmitDialogCallback extends DialogListener.SimpleDialogListener<MobileAuthSuccessDialog, Object> {
    public final AuthSubmitCallback callback;
    public final HttpResult response;

    public AuthSubmitDialogCallback(AuthSubmitCallback callback, HttpResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onOkClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((MobileAuthSuccessDialog) dialog);
        PageNavigator.openFeedback(callback.fragment.getActivity(), callback.fragment.getTechPageName(), "");
        AuthSubmitCallback.reportScoreTips(callback, response, 300);
    }

    @Override
    public void onCancelClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((MobileAuthSuccessDialog) dialog);
        AuthSubmitCallback.reportScoreTips(callback, response, 0);
    }
}
