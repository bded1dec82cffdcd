/*
 * Handles the reply to a share-count request. On code 0 it raises the share info's count by one
 * and posts a ShareEvent with code 60001 carrying that info on the event bus. It then writes the
 * new count into the owner's item and refreshes the owner's holder display. Any other code leaves
 * everything unchanged.
 */
package com.cymerio.bbs.new_2024.main.main_sub_find;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;

public final class ShareCountCallback extends ResponseCallback<ResponsBean> {
    public final NewMainFindConsulationFragment.ThreadItemCallback.ShareCallback owner;
    public final ShareNewUtils.ShareInfo shareInfo;

    public ShareCountCallback(NewMainFindConsulationFragment.ThreadItemCallback.ShareCallback owner, ShareNewUtils.ShareInfo shareInfo) {
        this.owner = owner;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean> httpResult) {
        // Nothing is counted, posted or redrawn unless the server code is 0.
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            ShareNewUtils.ShareInfo info = shareInfo;
            // The null check covers only the increment; the event still carries the info as it is.
            if (info != null) {
                info.shareCountAddOnece();
            }

            Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(60001);
            event.setData(info);
            // The event is posted before the owner's item and holder are updated.
            EventBusAgent.getBus().post(event);

            NewMainFindConsulationFragment.ThreadItemCallback.ShareCallback host = owner;
            // The item takes the count from the share info, so item and event show the same
            // number.
            host.item.setShareCount(info.getShareCount());
            host.holder.updateShareCount();

        }
    }
}
