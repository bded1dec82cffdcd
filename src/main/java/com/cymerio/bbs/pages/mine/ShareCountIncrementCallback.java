package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

/**
 * Increments the item's share count in memory only after a successful response, then redraws the
 * holder.
 */
public final class ShareCountIncrementCallback extends ResponseCallback<ResponsBean> {
    public final BaseAllTypeThreadFragment.HolderAgent.ShareListener itemHolder;

    public ShareCountIncrementCallback(BaseAllTypeThreadFragment.HolderAgent.ShareListener itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) != 0) {
            return;
        }
        BaseAllTypeThreadFragment.HolderAgent.ShareListener hold = itemHolder;
        // The count is adjusted locally and not reloaded from the server.
        hold.threadItem.shareCount++;
        hold.parent.owner.mIqooBaseHolder.onPageShow();
    }
}
