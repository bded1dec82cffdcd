/*
 * Applies the result of a comment like or unlike request. On code 0 it sets the comment's liked
 * flag, shifts likeCount by one and asks the holder to redraw. A nonzero code shows the server
 * message, and a failed request shows a generic failure toast.
 */
package com.cymerio.bbs.thread.details;

import app.thread.holder.ReplyCommentHolder;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;

import toast.ToastUtils;

public final class CommentLikeCallback extends ResponseCallback<ResponsBean> {
    private final boolean liked;
    private final CommentItemData comment;
    private final ReplyCommentHolder holder;

    public CommentLikeCallback(CommentItemData comment, boolean liked, ReplyCommentHolder holder) {
        this.comment = comment;
        this.liked = liked;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            comment.isLiked = liked;
            // The count changes only after the server confirms: liking a comment with 4 likes
            // gives 5, and unliking it then gives 4 again.
            comment.likeCount += liked ? 1 : -1;

            holder.updateLikeState();
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage(result.value));
        }
    }

    @Override
    public final void onComplete(boolean success) {
        if (!success) {
            ToastUtils.showToastRes(R.string.msg_request_failed);
        }
    }
}
