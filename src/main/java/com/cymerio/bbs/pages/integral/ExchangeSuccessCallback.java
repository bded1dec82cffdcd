package com.cymerio.bbs.pages.integral;

import android.content.Context;
import android.content.Intent;

import app.dialog3.ExchangeResultDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

/**
 * Result dialog listener for a successful exchange. OK closes all the exchange dialogs and opens
 * the exchange record page.
 */
public final class ExchangeSuccessCallback extends DialogListener.SimpleDialogListener<ExchangeResultDialog, Integer> {

    private final ExchangeRequestCallback requestCallback;

    public ExchangeSuccessCallback(ExchangeRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(ExchangeResultDialog dialog, Integer data, int which) {
        // Only which == 0 closes the dialogs. Other values leave them open.
        if (which == 0) {
            DialogUtils.dismissSafely(dialog);
            DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        }
    }

    @Override
    public void onOkClick(ExchangeResultDialog dialog) {
        DialogUtils.dismissSafely(dialog);
        DialogUtils.dismissSafely(requestCallback.fragment.resultDialog);
        DialogUtils.dismissSafely(requestCallback.fragment.dialog);
        final GoodDetailFragment fragment = requestCallback.fragment;
        Context context = fragment.getActivity();
        // Skipped when the fragment is detached and has no activity.
        if (context != null) {
            context.startActivity(new Intent(context, ExchangeRecordActivity.class));
        }
    }


}
