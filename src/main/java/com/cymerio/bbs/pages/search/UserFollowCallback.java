/*
 * Handles the reply to a follow request from a searched-user row. On code 0 it tracks the follow
 * with the row's report page and the server's FollowResult, toasts success, marks the row's User
 * as followed and rebinds it. Any other code toasts the server's message.
 */
package com.cymerio.bbs.pages.search;

import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.api.UserManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import toast.ToastUtils;

public final class UserFollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {
    public final SearchResultAdapter.UserHolder holder;

    public UserFollowCallback(SearchResultAdapter.UserHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<FollowResult>> result) {
        if (ResponseUtils.getCode(result.response) == 0) {
            FollowResult produce = ResponseUtils.getData(result.response);
            // Tracking pairs the User converted through UserManager.fromUser with the FollowResult
            // returned by the server.
            PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, holder.getReportPage()), UserManager.fromUser(holder.user), produce);
            ToastUtils.show("关注成功");
            User user = holder.user;
            // isFollow is stored as the string "1", which UserHolder.bindData turns into a boolean
            // through BoolUtils.toBoolean before choosing the visible follow view.
            user.isFollow = "1";
            holder.bindData(user);
        } else {
            ToastUtils.show(ResponseUtils.getMessage(result.response));
        }
    }
}
