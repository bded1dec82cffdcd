/*
 * Listens to the success result dialog. Button index 0 closes that dialog and the confirm dialog.
 * The OK action closes every exchange dialog the fragment holds and opens ExchangeRecordActivity.
 */
package com.cymerio.bbs.pages.integral;

import android.content.Context;
import android.content.Intent;

import app.dialog3.ExchangeResultDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

public final class ExchangeSuccessCallback extends DialogListener.SimpleDialogListener<ExchangeResultDialog, Integer> {

    private final ExchangeRequestCallback requestCallback;

    public ExchangeSuccessCallback(ExchangeRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(BaseDialog baseDialog, Object data, int which) {
        ExchangeResultDialog dialog = (ExchangeResultDialog) baseDialog;
        // Only index 0 closes anything; other indices leave both dialogs open.
        if (which == 0) {
            DialogUtils.dismissSafely(dialog);
            DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        }
    }

    @Override
    public void onOkClick(BaseDialog baseDialog) {
        ExchangeResultDialog dialog = (ExchangeResultDialog) baseDialog;
        DialogUtils.dismissSafely(dialog);
        DialogUtils.dismissSafely(requestCallback.fragment.resultDialog);
        DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        final GoodDetailFragment fragment = requestCallback.fragment;
        // getActivity returns null once the fragment is detached, and navigation is then skipped.
        Context context = fragment.getActivity();
        if (context != null) {
            context.startActivity(new Intent(context, ExchangeRecordActivity.class));
        }
    }


}
