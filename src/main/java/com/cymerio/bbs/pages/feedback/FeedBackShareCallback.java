/*
 * Runs after the share request for a feedback item returns. On a zero code it adds one to the
 * captured ShareInfo and posts it on the event bus. It then copies the new count into the
 * ShareCallback's item data and calls the holder's onPageShow. A nonzero code leaves the count,
 * the bus and the row untouched.
 */
package com.cymerio.bbs.pages.feedback;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.http.HttpResult;

/**
 * After the server counts a feedback share, bumps the local count, broadcasts it and refreshes the
 * row.
 */
public final class FeedBackShareCallback extends ResponseCallback<ResponsBean> {

    public final ShareCallback shareCallback;
    public final ShareNewUtils.ShareInfo shareInfo;

    public FeedBackShareCallback(ShareCallback shareCallback, ShareNewUtils.ShareInfo shareInfo) {
        super();
        this.shareCallback = shareCallback;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            // The field is read into a local, so the null check and the later uses see the same
            // object. A null ShareInfo still posts an event, with null data.
            ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                shareInfo.shareCountAddOnece();
            }

            // broadcast the updated share info; 60002 marks a feedback share
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60002);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);

            // refresh the item's share count
            ShareCallback shareCallback = this.shareCallback;
            if (shareInfo != null) {
                shareCallback.data.shareCount = shareInfo.getShareCount();
            }
            // onPageShow is called whether or not a count was copied above.
            shareCallback.holder.onPageShow();
        }
    }
}
