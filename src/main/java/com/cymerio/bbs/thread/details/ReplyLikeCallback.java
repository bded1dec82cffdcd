/*
 * Applies the result of a reply like or unlike request: on code 0 it sets the reply's liked flag,
 * shifts likeCount by one and redraws the head holder. Other codes leave the reply unchanged.
 */
package com.cymerio.bbs.thread.details;

import app.thread.holder.ReplyHeadHolder;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.http.HttpResult;

public final class ReplyLikeCallback extends ResponseCallback<ResponsBean> {
    private final ThreadReplyItemData reply;
    private final boolean liked;
    private final ReplyHeadHolder holder;

    public ReplyLikeCallback(ThreadReplyItemData reply, boolean liked, ReplyHeadHolder holder) {
        this.reply = reply;
        this.liked = liked;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            reply.isLiked = liked;
            // Example: liking a reply with 10 likes makes 11, and unliking it makes 10 again, only
            // after the server returns code 0.
            reply.likeCount += liked ? 1 : -1;

            holder.updateLikeState();
        }

    }
}
