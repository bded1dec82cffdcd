/*
 * Handles the server's reply to a share request for one thread item in a list. On a zero result
 * code it adds one to the local share count, posts a share event on the event bus carrying the
 * share info, copies the new count onto the item, refreshes the item's holder and then tells the
 * owning fragment. Any other code is ignored.
 */
package com.cymerio.bbs.pages.thread;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.http.HttpResult;

import app.net.ResponseCallback;
import ui.holder.BaseFragmentHolder;

public final class ShareSuccessHandler extends ResponseCallback<ResponsBean> {

    private final ShareNewUtils.ShareInfo shareInfo;

    private final BaseThreadItemsFragment owner;

    private final BaseFragmentHolder itemHolder;

    private final IListThreadItem item;

    public ShareSuccessHandler(BaseThreadItemsFragment owner, BaseFragmentHolder itemHolder, IListThreadItem item, ShareNewUtils.ShareInfo shareInfo) {
        this.owner = owner;
        this.itemHolder = itemHolder;
        this.item = item;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean> httpResult) {
        // Only a zero code counts as success; any other code leaves the count, the holder and the
        // fragment untouched.
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                shareInfo.shareCountAddOnece();
            }
            // The event is posted even when shareInfo is null, in which case it carries null data.
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60001);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);
            // Only copied back when shareInfo is present; the refresh below runs either way.
            if (shareInfo != null) {
                item.setShareCount(shareInfo.getShareCount());
            }
            // The holder is refreshed before the fragment is told, so the fragment sees the
            // updated item.
            itemHolder.onPageShow();
            owner.onBlogItemShareSuccessed(itemHolder, item);
        }
    }
}
