/*
 * Toggles a comment's liked state once the server confirms it. ReplyListItemListener creates it
 * with the new wanted state. On success, the local model changes first and the row refreshes
 * after; on failure, a toast shows.
 */
package com.cymerio.bbs.pages.talks_special;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.thread.holder.ReplyCommentHolder;

import app.http.HttpResult;

import toast.ToastUtils;

public final class CommentLikeCallback extends ResponseCallback<ResponsBean> {
    public final CommentItemData commentItem;
    public final boolean liked;
    public final ReplyCommentHolder holder;

    public CommentLikeCallback(CommentItemData commentItem, boolean liked, ReplyCommentHolder holder) {
        super();
        this.commentItem = commentItem;
        this.liked = liked;
        this.holder = holder;
    }

    /**
     * Handles only transport failures; a reply with a non-zero code still counts as a request
     * success and goes to onResponse.
     */
    @Override
    public void onRequestEnd(boolean success) {
        if (!success) {
            ToastUtils.showToast(R.string.msg_request_failed);
        }
    }

    @Override
    public void onResponse(HttpResult<ResponsBean> result) {
        int code = ResponseUtils.getCode(result.value);
        // A zero code means the server accepted the change. For example, liked true and a count of
        // 4 gives 5, and liked false and 5 gives 4.
        if (code == 0) {
            CommentItemData commentItem = this.commentItem;
            commentItem.isLiked = liked;
            commentItem.likeCount += liked ? 1 : -1;

            // The holder reads the model just changed, so the fields must be set before this call.
            holder.updateLikeState();

        } else {
            // Any non-zero code shows the server's own message instead.
            String message = ResponseUtils.getMessage(result.value);
            ToastUtils.showMessage(message);
        }
    }
}
