/*
 * Dialog listener that, when OK is pressed, dismisses the message dialog and asks the held
 * fragment to save the image, passing true.
 */
package com.cymerio.bbs.thread.reply_comment;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.MessageDialog;

public final class SaveImageCallback extends DialogListener.SimpleDialogListener<MessageDialog, Object> {

    public final PicBrowse_ReplyComment_Fragment listener;

    public SaveImageCallback(PicBrowse_ReplyComment_Fragment fragment) {
        listener = fragment;
    }

    @Override
    public final void onOkClick(BaseDialog dialog) {
        // The dialog is dismissed before the fragment starts saving.
        DialogUtils.dismissSafely((MessageDialog) dialog);
        listener.toSaveImage(true);
    }

    @Override
    public final void onShow(BaseDialog dialog) {
        final MessageDialog messageDialog = (MessageDialog) dialog;
    }

}
