/*
 * Listener for a save-image confirmation dialog. Showing the dialog does nothing, and pressing OK
 * closes it and asks the owning fragment to save with true.
 */
package com.cymerio.bbs.browse;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.MessageDialog;

public final class SaveImageCallback extends DialogListener.SimpleDialogListener<MessageDialog, Object> {
    public final PicBrowseFragment owner;

    public SaveImageCallback(PicBrowseFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public final void onShow(BaseDialog dialog) {
        // nothing to do when the dialog is shown
    }

    @Override
    public final void onOkClick(BaseDialog dialog) {
        // The dialog is dismissed before the save starts.
        DialogUtils.dismissSafely((MessageDialog) dialog);
        owner.toSaveImage(true);
    }
}
