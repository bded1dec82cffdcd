/*
 * Handles the server reply to sharing a feedback thread. On result code 0 it adds one to the
 * ShareInfo count and posts that object in a ShareEvent. It then writes the new count into the
 * dialog holder's ShareInfo and sets the action bar counter from the fragment's FeedbackData. A
 * non-zero code leaves everything unchanged.
 */
package com.cymerio.bbs.thread.details;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

public final class FeedbackShareCallback extends ResponseCallback<ResponsBean> {
    public final ShareNewUtils.ShareInfo shareInfo;
    public final ShareNewUtils.ShareDialogCallback shareHolder;
    public final FeedbackThreadDetailsFragment fragment;

    @Override
    public final void onResponse(HttpResult<ResponsBean> result) {
        ResponsBean responseText = result.value;
        if (ResponseUtils.getCode(responseText) == 0) {
            final ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                shareInfo.shareCountAddOnece();
            }
            // Posted after the increment, so listeners get the updated count.
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60002);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);

            // Mirrors the incremented count into the ShareInfo owned by the share dialog.
            ShareNewUtils.ShareDialogCallback shareHolder = this.shareHolder;
            shareHolder.getShareInfo().shareCount = shareInfo.getShareCount();
            // The displayed count comes from FeedbackData.shareCount, not from shareInfo; the
            // refresh is skipped when the fragment has no action view.
            ThreadActionControllerView threadActionControllerView =
                    fragment.getThreadActionControllerView();
            if (threadActionControllerView != null) {
                FeedbackData threadDetailsInfo =
                        fragment.getUIData();
                threadActionControllerView.setShareCount(threadDetailsInfo.shareCount);
            }
        }
    }

    public FeedbackShareCallback(ShareNewUtils.ShareDialogCallback shareHolder, ShareNewUtils.ShareInfo shareInfo, FeedbackThreadDetailsFragment fragment) {
        this.shareHolder = shareHolder;
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }
}
