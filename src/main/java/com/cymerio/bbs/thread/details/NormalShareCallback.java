/*
 * Handles the server reply to sharing a normal thread. On result code 0 it adds one to the
 * ShareInfo count, posts the object in a ShareEvent and copies the count into the dialog holder's
 * ShareInfo. It then updates the action bar from the fragment's ThreadDetailsInfo. Any other code
 * does nothing.
 */
package com.cymerio.bbs.thread.details;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

public final class NormalShareCallback extends ResponseCallback<ResponsBean> {
    public final ShareNewUtils.ShareInfo shareInfo;
    public final ShareNewUtils.ShareDialogCallback shareHolder;
    public final NormalThreadDetailsFragment fragment;

    @Override
    public final void onResponse(HttpResult<ResponsBean> result) {
        ResponsBean responseText = result.value;
        if (ResponseUtils.getCode(responseText) == 0) {
            final ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                shareInfo.shareCountAddOnece();
            }
            // Posted after the increment, so subscribers see the new count.
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60001);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);

            // Copies the incremented count into the ShareInfo held by the share dialog.
            ShareNewUtils.ShareDialogCallback shareHolder = this.shareHolder;
            shareHolder.getShareInfo().shareCount = shareInfo.getShareCount();
            // The counter shows ThreadDetailsInfo.shareCount, not shareInfo, and is left alone
            // when the action view is null.
            ThreadActionControllerView threadActionControllerView =
                    fragment.getThreadActionControllerView();
            if (threadActionControllerView != null) {
                ThreadDetailsInfo threadDetailsInfo =
                        fragment.getUIData();
                threadActionControllerView.setShareCount(threadDetailsInfo.shareCount);
            }
        }
    }

    public NormalShareCallback(ShareNewUtils.ShareDialogCallback shareHolder, ShareNewUtils.ShareInfo shareInfo, NormalThreadDetailsFragment fragment) {
        this.shareHolder = shareHolder;
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }
}
