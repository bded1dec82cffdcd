/*
 * Records a finished share once the server accepts it. It raises the local share count by one and
 * posts a ShareEvent carrying the share info on the event bus. It then copies the new count into
 * the thread item and has the holder refresh. A non-zero code changes nothing.
 */
package com.cymerio.bbs.pages.talks_special;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.http.HttpResult;

public final class ShareCountRequest extends ResponseCallback<ResponsBean> {

    public final ShareCapture shareCallback;
    public final ShareNewUtils.ShareInfo shareInfo;

    public ShareCountRequest(ShareCapture shareCallback, ShareNewUtils.ShareInfo shareInfo) {
        super();
        this.shareCallback = shareCallback;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                // Counts one share per accepted request.
                shareInfo.shareCountAddOnece();
            }

            // broadcast the updated share info
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60001);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);

            // refresh the item's share count
            ShareCapture shareCallback = this.shareCallback;
            // The count is copied only when share info exists, but the holder refresh below runs
            // in either case.
            if (shareInfo != null) {
                shareCallback.threadItem.setShareCount(shareInfo.getShareCount());
            }
            shareCallback.holder.onPageShow();
        }
    }
}
