/*
 * Listener for the chance-count dialog: OK dismisses it early, and results are ignored.
 */
package com.cymerio.bbs.thread.thread_active;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

final class ShowDialogCallback extends DialogListener.SimpleDialogListener<PrizeOptCountDialog, Object> {
    @Override
    public void onOkClick(BaseDialog t) {
        DialogUtils.dismissSafely(((PrizeOptCountDialog) t));
    }

    @Override
    public void onResult(BaseDialog t, Object result, int position) {

    }

}
