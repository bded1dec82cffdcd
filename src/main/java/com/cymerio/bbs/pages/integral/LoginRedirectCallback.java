/*
 * Listens to the failure result dialog shown when the exchange returns -14005. Button index 0
 * closes it and the confirm dialog. OK closes every exchange dialog and hands the fragment's
 * activity and page name to PageNavigator.openSignDrawTask.
 */
package com.cymerio.bbs.pages.integral;

import com.cymerio.bbs.utils.PageNavigator;

import app.dialog3.ExchangeResultDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

public final class LoginRedirectCallback extends DialogListener.SimpleDialogListener<ExchangeResultDialog, Integer> {

    private final ExchangeRequestCallback requestCallback;

    public LoginRedirectCallback(ExchangeRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(BaseDialog baseDialog, Object data, int which) {
        ExchangeResultDialog dialog = (ExchangeResultDialog) baseDialog;
        // Only index 0 closes anything; other indices leave the dialogs open.
        if (which == 0) {
            DialogUtils.dismissSafely(dialog);
            DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        }
    }

    @Override
    public void onOkClick(BaseDialog baseDialog) {
        ExchangeResultDialog dialog = (ExchangeResultDialog) baseDialog;
        // The result dialog and the confirm dialog are closed before the new screen opens.
        DialogUtils.dismissSafely(dialog);
        DialogUtils.dismissSafely(requestCallback.fragment.resultDialog);
        DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        final GoodDetailFragment fragment = requestCallback.fragment;
        PageNavigator.openSignDrawTask(fragment.getActivity(),0,fragment.getTechPageName(),null);
    }


}
