/*
 * Carries out the option picked in the reply manager dialog. The picked option arrives as a string
 * resource id in clickType. Comment, copy and report close the dialog here afterwards. Top, down
 * and delete pass the dialog to the fragment, and those calls leave it open.
 */
package com.cymerio.bbs.pages.talks_special;

import android.app.Application;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.UiUtils;

import app.dialog.ReplyManagerDialog;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import app.res.AppContext;

import app.text.StringUtils;

public final class ReplyManagerMenuCallback extends DialogListener.SimpleDialogListener<ReplyManagerDialog, Object> {
    public final ReplyListItemListener listener;
    public final ThreadReplyItemData replyItem;
    public final CommentItemData commentItem;

    public ReplyManagerMenuCallback(ReplyListItemListener listener,
                             ThreadReplyItemData replyItem, CommentItemData commentItem) {
        super();
        this.listener = listener;
        this.replyItem = replyItem;
        this.commentItem = commentItem;
    }

    /**
     * clickType holds a string resource id, so each option is matched by comparing the ids, not by
     * its position in the menu.
     */
    @Override
    public void onResult(BaseDialog baseDialog, Object value, int clickType) {
        ReplyManagerDialog dialog = (ReplyManagerDialog) baseDialog;

        if (R.string.dialog_reply_manager_title_comment == clickType) {
            listener.fragment.showReplyDialog(replyItem, commentItem, false, null);

        } else if (R.string.dialog_reply_manager_title_copy == clickType) {
            // The copy option carries its text in value, which is turned into a string before
            // being copied to the clipboard with a notice.
            String text = StringUtils.toStringSafe(value);
            UiUtils.copyWithRemind((Application) AppContext.context, text);

        } else if (R.string.dialog_reply_manager_title_report == clickType) {
            listener.fragment.showReplyAndCommentsReportDialog(replyItem, commentItem);

        } else if (R.string.dialog_reply_manager_title_top == clickType) {
            listener.fragment.optTopReply(dialog, true, replyItem);
            return;
        } else if (R.string.dialog_reply_manager_title_top_cancle == clickType) {
            listener.fragment.optTopReply(dialog, false, replyItem);
            return;
        } else if (R.string.dialog_reply_manager_title_down_cancle == clickType) {
            listener.fragment.optDownReply(dialog, false, replyItem);
            return;
        } else if (R.string.dialog_reply_manager_title_down == clickType) {
            listener.fragment.optDownReply(dialog, true, replyItem);
            return;

        } else {
            // Delete and any unknown id also return without dismissing.
            if (R.string.dialog_reply_manager_title_del == clickType) {
                listener.fragment.showManagerDeleteReplyOrCommentDailog(dialog, replyItem, commentItem);
            }
            return;
        }
        // Reached only by the comment, copy and report branches.
        DialogUtils.dismissSafely(dialog);
    }
}
