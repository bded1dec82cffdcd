/*
 * Handles the reply to a share report for a thread item. On code 0 it adds one to the share info's
 * count and posts a ShareEvent carrying that info on the event bus. It then copies the new count
 * onto the thread item, refreshes the holder through onPageShow and finally tells the listener the
 * share succeeded. Any other code returns before any of these steps.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import com.leaf.net.response.beans.IListThreadItem;
import dormedor.ThreadItemListener;
import ui.holder.BaseFragmentHolder;

public final class ShareCountCallback extends ResponseCallback<ResponsBean> {
    public final ShareNewUtils.ShareInfo shareInfo;
    public final BaseFragmentHolder holder;
    public final IListThreadItem threadItem;
    public final ThreadItemListener listener;

    public ShareCountCallback(BaseFragmentHolder holder, IListThreadItem threadItem, ThreadItemListener listener, ShareNewUtils.ShareInfo shareInfo) {
        this.holder = holder;
        this.threadItem = threadItem;
        this.listener = listener;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) != 0) {
            return;
        }
        if(shareInfo != null){
            // A null shareInfo is skipped here and again when the count is read further down.
            shareInfo.shareCountAddOnece();
        }
        // The event is posted even when shareInfo is null, in which case its data is null.
        ShareNewUtils.ShareEvent event = new ShareNewUtils.ShareEvent(60001);
        event.setData(shareInfo);
        EventBusAgent.getBus().post(event);

        if (shareInfo != null) {
            threadItem.setShareCount(shareInfo.getShareCount());
        }
        // The holder refresh runs before the listener is notified, so the listener sees the
        // updated count.
        holder.onPageShow();
        listener.onBlogItemShareSuccessed(holder, threadItem);
    }
}
