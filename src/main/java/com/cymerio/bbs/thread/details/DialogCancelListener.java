/*
 * Dismisses the single-button dialog when its OK button is pressed, and takes no other action.
 */
package com.cymerio.bbs.thread.details;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.SingleButtonDialog;

public final class DialogCancelListener extends DialogListener.SimpleDialogListener<SingleButtonDialog, Object> {
    @Override
    public final void onOkClick(BaseDialog dialog) {
        DialogUtils.dismissSafely((SingleButtonDialog) dialog);
    }
}
