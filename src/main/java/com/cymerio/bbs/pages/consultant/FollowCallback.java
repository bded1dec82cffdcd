/*
 * After a successful follow, builds a follow tracking record with a summary of the user, shows a
 * success toast, sets the holder's user to followed and redraws the row. It then posts event 30001
 * with that user, so ConsultantItemFragment updates the matching rows in both lists. Responses
 * with a non-zero code do nothing here.
 */
package com.cymerio.bbs.pages.consultant;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager;
import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.text.StringUtils;

import convert.BoolUtils;

import app.http.HttpResult;

import toast.ToastUtils;

import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {
    public final ConsultantUserClickListener listener;

    public FollowCallback(ConsultantUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(HttpResult<ResponsBean<FollowResult>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            FollowResult data = ResponseUtils.getData(response.value);
            TrackRecord record = TrackRecord.create(TrackEvent.Event_Follow, listener.viewHolder.getReportPage());
            ConsultantGroup.User user = listener.viewHolder.user;
            UserManager.UserSummary userInfo;
            // The summary is null when the holder has no user, and the record is still tracked
            // with it.
            if (user == null) {
                userInfo = null;
            } else {
                userInfo = new UserManager.UserSummary();
                userInfo.id = user.id;
                userInfo.nickname = user.nickname;
                String level = user.level;
                String title = "";
                if (level != null) {
                    // 解析等级，结果未使用
                    BoolUtils.parseInt(level.toUpperCase().replace("LV", "").replace(" ", ""), 0);
                }
                // The title falls back to "" when titleName is empty.
                userInfo.title = !StringUtils.isEmptyString(user.titleName) ? user.titleName : title;
            }
            PageTracker.trackFollowResult(record, userInfo, data);
            ToastUtils.showToast("关注成功");
            // The shared User object is changed in place and then rebound with the stored
            // isLargeAvatar, which keeps the divider width.
            listener.viewHolder.user.isFollow = true;
            listener.viewHolder.bindUser(listener.viewHolder.user, listener.viewHolder.isLargeAvatar);
            EventBusAgent.getBus().post(new Event<>(30001).setData(listener.viewHolder.user));
        }
    }
}
