/*
 * Handles the server reply to sharing an activity thread. On result code 0 it adds one to the
 * ShareInfo count and posts that ShareInfo on the event bus. It then copies the new count into the
 * share dialog's own ShareInfo and refreshes the share counter on the fragment's action bar. A
 * non-zero code changes nothing.
 */
package com.cymerio.bbs.thread.details;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

public final class ActiveShareCallback extends ResponseCallback<ResponsBean> {
    /**
     * Counted and sent as the event payload; when null, the event still goes out, with null data.
     */
    public final ShareNewUtils.ShareInfo shareInfo;
    public final ShareNewUtils.ShareDialogCallback shareHolder;
    public final ActiveThreadDetailsFragment fragment;

    @Override
    public final void onResponse(HttpResult<ResponsBean> result) {
        ResponsBean responseText = result.value;
        if (ResponseUtils.getCode(responseText) == 0) {
            final ShareNewUtils.ShareInfo shareInfo = this.shareInfo;
            if (shareInfo != null) {
                // Skipped when shareInfo is null; the copy into the dialog holder below is
                // guarded the same way.
                shareInfo.shareCountAddOnece();
            }
            // Posted after the increment, so subscribers receive the already-updated count.
            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60003);
            event.setData(shareInfo);
            EventBusAgent.getBus().post(event);
            
            // Keeps the dialog holder's ShareInfo count equal to the one just incremented.
            ShareNewUtils.ShareDialogCallback shareHolder = this.shareHolder;
            if (shareInfo != null) {
                shareHolder.getShareInfo().shareCount = shareInfo.getShareCount();
            }
            // The counter is read from the fragment's ActiveData, not from shareInfo, so it shows
            // whatever that object holds now; a null view skips the refresh.
            ThreadActionControllerView threadActionControllerView =
                    fragment.getThreadActionControllerView();
            if (threadActionControllerView != null) {
                ActiveData threadDetailsInfo =
                        fragment.getUIData();
                threadActionControllerView.setShareCount(threadDetailsInfo.shareCount);
            }
        }
    }

    public ActiveShareCallback(ShareNewUtils.ShareDialogCallback shareHolder, ShareNewUtils.ShareInfo shareInfo, ActiveThreadDetailsFragment fragment) {
        this.shareHolder = shareHolder;
        this.fragment = fragment;
        this.shareInfo = shareInfo;
    }
}
