/*
 * Applies a confirmed like or unlike to a reply and refreshes its header holder. Unlike the
 * comment version, it shows no toast: transport failures and non-zero codes both leave the model
 * unchanged.
 */
package com.cymerio.bbs.pages.talks_special;

import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.thread.holder.ReplyHeadHolder;

import app.http.HttpResult;

public final class ReplyLikeCallback extends ResponseCallback<ResponsBean> {
    public final ThreadReplyItemData replyItem;
    public final boolean liked;
    public final ReplyHeadHolder holder;

    public ReplyLikeCallback(ThreadReplyItemData replyItem, boolean liked, ReplyHeadHolder holder) {
        super();
        this.replyItem = replyItem;
        this.liked = liked;
        this.holder = holder;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            ThreadReplyItemData replyItem = this.replyItem;

            replyItem.isLiked = liked;
            // The count moves by exactly one each way, so it stays right only if liked differs
            // from the state the request started from.
            replyItem.likeCount += liked ? 1 : -1;

            holder.updateLikeState();
        }
    }
}
