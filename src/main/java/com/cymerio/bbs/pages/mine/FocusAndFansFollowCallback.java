/*
 * Finishes a follow started from a FocusAndFansAdapter row. On a zero code it reports the follow
 * to tracking and shows a success toast. It marks the holder's fans item as followed, with the
 * mutual flag taken from the response. It then rebinds the same holder with its current fans and
 * type.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.api.UserManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

/**
 * Handles the result of a follow from a FocusAndFansAdapter row, then updates the item and redraws
 * the buttons.
 */
public final class FocusAndFansFollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {
    public final FocusAndFansAdapter.FocusAndFansViewHolder holder;

    public FocusAndFansFollowCallback(FocusAndFansAdapter.FocusAndFansViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(HttpResult<ResponsBean<FollowResult>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            FollowResult result = ResponseUtils.getData(response.value);
            // Tracking runs before the item is changed, using the page the holder reports and the
            // user converted from the fans item.
            PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, holder.getReportPage()),
                    UserManager.fromUser(holder.fans.user), result);
            ToastUtils.show("关注成功");
            // Both flags are set before bindFans, so the rebind reads the new values.
            holder.fans.userFollow.isFollow = "1";
            // isMutual is stored as a string, as in the example 1 + "" = "1", to match the bean
            // field that bindFans reads.
            holder.fans.userFollow.isMutual = result.isMutual + "";
            holder.bindFans(holder.fans, holder.type);
        } else {
            // On failure the server's message is shown and the row is left unchanged.
            ToastUtils.show(ResponseUtils.getMessage(response.value));
        }
    }
}
