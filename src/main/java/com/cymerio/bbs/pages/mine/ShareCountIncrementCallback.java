/*
 * On response code 0, adds one to the item's shareCount in memory and refreshes the owner
 * fragment's holder through onPageShow. Any other code does nothing.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.leaf.net.response.beans.FeedbackData;

public final class ShareCountIncrementCallback extends ResponseCallback<ResponsBean> {
    public final FeedbackData threadItem;
    public final BaseAllTypeThreadFragment owner;

    public ShareCountIncrementCallback(FeedbackData threadItem, BaseAllTypeThreadFragment owner) {
        this.threadItem = threadItem;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) != 0) {
            return;
        }
        threadItem.shareCount++;
        owner.mIqooBaseHolder.onPageShow();
    }
}
