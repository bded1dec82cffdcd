/*
 * Handles the option picked in a message's MessageActionDialog, using the text and item captured
 * when the dialog was built. The copy option copies that text through UiUtils with the fragment's
 * context; the report option opens the fragment's report dialog for the captured item. Both then
 * dismiss the action dialog.
 */
package com.cymerio.bbs.message;

import message.ui.MessageActionDialog;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

public final class MessageOptionCallback extends DialogListener.SimpleDialogListener<MessageActionDialog, Object> {
    public final MessageActionCallback actionCallback;
    public final String content;
    public final DialogMessageItem item;

    public MessageOptionCallback(MessageActionCallback messageActionCallback, String content, DialogMessageItem dialogMessageItem) {
        this.actionCallback = messageActionCallback;
        this.content = content;
        this.item = dialogMessageItem;
    }

    @Override
    public final void onResult(BaseDialog baseDialog, Object result, int option) {
        MessageActionDialog messageActionDialog = (MessageActionDialog) baseDialog;
        MessageActionCallback messageActionCallback = this.actionCallback;
        // Options are matched by string resource id, the same ids the dialog uses to identify its
        // entries.
        if (option == R.string.dialog_reply_manager_title_copy) {
            UiUtils.copyWithRemind(messageActionCallback.fragment.getContext(), this.content);
        } else {
            // Any option other than copy or report returns here, leaving the dialog open.
            if (option != R.string.dialog_reply_manager_title_report) {
                return;
            }
            messageActionCallback.fragment.showReportPrivateMessageDialog(this.item);
        }
        // Reached only after a copy or a report, so only those two close the dialog.
        DialogUtils.dismissSafely(messageActionDialog);
    }
}
