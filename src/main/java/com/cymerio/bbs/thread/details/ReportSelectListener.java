/*
 * Forwards the report dialog's result string to the thread fragment, together with the dialog and
 * the reply and comment captured at construction. The button index is not used.
 */
package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;

import app.dialog.ReportDialog;

import app.remind.BaseDialog;
import app.remind.DialogListener;

public final class ReportSelectListener extends DialogListener.SimpleDialogListener<ReportDialog, String> {
    private final BaseThreadDetailsFragment threadFragment;
    private final ThreadReplyItemData reply;
    private final CommentItemData comment;

    public ReportSelectListener(CommentItemData comment, ThreadReplyItemData reply, BaseThreadDetailsFragment threadFragment) {
        this.threadFragment = threadFragment;
        this.reply = reply;
        this.comment = comment;
    }

    @Override
    public final void onResult(BaseDialog dialog, Object result, int button) {
        threadFragment.sendReportReplyOrComment((ReportDialog) dialog, (String) result, reply, comment);
    }
}
