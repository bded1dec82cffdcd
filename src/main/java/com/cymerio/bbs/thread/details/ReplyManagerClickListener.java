/*
 * Routes a choice from the reply management dialog to the thread fragment, keyed by the string
 * resource id passed as type. The comment, copy and report choices act and then dismiss the dialog
 * here. The top, down and delete choices pass the dialog to the fragment and return early, so the
 * dialog stays open unless the fragment closes it. An unknown type returns with the dialog open.
 */
package com.cymerio.bbs.thread.details;

import android.app.Application;

import app.res.AppContext;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.UiUtils;

import app.dialog.ReplyManagerDialog;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import app.tracking.ClickEvent;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.text.StringUtils;

public final class ReplyManagerClickListener extends DialogListener.SimpleDialogListener<ReplyManagerDialog, Object> {
    private final BaseThreadDetailsFragment threadFragment;
    private final ThreadReplyItemData reply;
    private final CommentItemData comment;

    public ReplyManagerClickListener(CommentItemData comment, ThreadReplyItemData reply, BaseThreadDetailsFragment threadFragment) {
        this.threadFragment = threadFragment;
        this.reply = reply;
        this.comment = comment;
    }

    @Override
    public final void onResult(BaseDialog dialog, Object result, int type) {
        ReplyManagerDialog localDialog = (ReplyManagerDialog) dialog;
        // Besides opening the reply dialog, this records a general click event for replying to a
        // comment.
        if (R.string.dialog_reply_manager_title_comment == type) {
            threadFragment.showReplyDialog(reply, comment, false);
            TrackRecord techReportPoint = threadFragment.createTechReportPoint(TrackEvent.Event_GeneralClick);
            PageTracker.trackButtonClick(techReportPoint, null, null, ClickEvent.Click_Thread_Reply_To_Comment, null);
        } else if (R.string.dialog_reply_manager_title_copy == type) {
            // The dialog's result is the text to copy; it is turned into a string before being
            // copied with a reminder.
            String replyContent = StringUtils.toStringSafe(result);
            UiUtils.copyWithRemind((Application) AppContext.appContext, replyContent);
        } else if (R.string.dialog_reply_manager_title_report == type) {
            threadFragment.showReplyAndCommentsReportDialog(reply, comment);
        } else if (R.string.dialog_reply_manager_title_top == type) {
            // The boolean chooses between setting and cancelling; the top and down branches differ
            // only in that flag and the method they call.
            threadFragment.optTopReply(localDialog, true, reply);
            return;
        } else if (R.string.dialog_reply_manager_title_top_cancle == type) {
            threadFragment.optTopReply(localDialog, false, reply);
            return;
        } else if (R.string.dialog_reply_manager_title_down_cancle == type) {
            threadFragment.optDownReply(localDialog, false, reply);
            return;
        } else if (R.string.dialog_reply_manager_title_down == type) {
            threadFragment.optDownReply(localDialog, true, reply);
            return;
        }else if (R.string.dialog_reply_manager_title_del == type) {
            threadFragment.showManagerDeleteReplyOrCommentDailog(localDialog,reply,comment);
            return;
        } else {
            return;
        }
        // Reached only by the comment, copy and report branches.
        DialogUtils.dismissSafely(localDialog);
    }
}
