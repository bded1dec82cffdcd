/*
 * Handles the server reply to a follow request started from a recommended-user row. On success it
 * records a follow tracking event, shows a toast, marks the row's RecommendData as followed and
 * rebinds the row. On any other code it toasts the server's message instead.
 */
package com.cymerio.bbs.pages.search;

import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.api.UserManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import toast.ToastUtils;

public final class RecommendFollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {
    public final SearchResultAdapter.RecommendUserHolder holder;

    public RecommendFollowCallback(SearchResultAdapter.RecommendUserHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<FollowResult>> result) {
        // A response code of 0 counts as success; any other code leaves the row's data untouched.
        if (ResponseUtils.getCode(result.response) == 0) {
            FollowResult produce = ResponseUtils.getData(result.response);
            PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, holder.getReportPage()), UserManager.fromRecommendData(holder.data), produce);
            ToastUtils.show("关注成功");
            // The RecommendData is changed in place, and the adapter entry holds the same object,
            // so later binds of this row also show it as followed.
            RecommendData data = holder.data;
            data.isFollow = true;
            holder.bindData(data);
        } else {
            ToastUtils.show(ResponseUtils.getMessage(result.response));
        }
    }
}
