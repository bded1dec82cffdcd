/*
 * Handles the reply to a follow request made from a fans-list row. On response code 0 it builds a
 * follow tracking record and a summary of the followed user, and passes both with the result to
 * PageTracker. It then shows a success toast, marks the entry as followed and redraws the same
 * holder so its buttons switch. Other codes change nothing.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.FocusAndFans;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.UserManager;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import convert.BoolUtils;

public final class FollowCallback extends ResponseCallback<ResponsBean<FollowResult>> {

    public final FansListAdapter.FansItemHolder holder;

    public FollowCallback(FansListAdapter.FansItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<FollowResult>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            FollowResult result = ResponseUtils.getData(response.value);
            TrackRecord record = TrackRecord.create(TrackEvent.Event_Follow, holder.getReportPage());
            UserManager.UserSummary reportUser;
            // In tab "3" the summary is built by hand from the entry's own fields, and a missing
            // entry gives the tracker a null summary. Other tabs convert the nested user with
            // UserManager.fromUser.
            if (holder.mode.equals("3")) {
                FocusAndFans fans = holder.fansItem;
                if (fans == null) {
                    reportUser = null;
                } else {
                    reportUser = new UserManager.UserSummary();
                    reportUser.id = fans.id;
                    reportUser.nickname = fans.nickname;
                    String level = fans.level;
                    String empty = "";
                    if (level != null) {
                        BoolUtils.parseInt(level.toUpperCase().replace("LV", "").replace(" ", ""), 0);
                    }
                    FocusAndFans.UserGroup group = fans.group;
                    // A null or empty title is reported as an empty string.
                    reportUser.title = !StringUtils.isEmptyString(fans.title) ? fans.title : empty;
                    if (group != null) {
                        BoolUtils.parseInt(group.groupId, 0);
                    }
                }
            } else {
                reportUser = UserManager.fromUser(holder.fansItem.user);
            }
            PageTracker.trackFollowResult(record, reportUser, result);
            ToastUtils.show("关注成功");
            // The flag written here must match what bindFans reads for the same tab: int 1 on the
            // entry for tab "3", and string "1" in userFollow otherwise. The following bindFans
            // then switches the row to its followed buttons.
            if (holder.mode.equals("3")) {
                holder.fansItem.isFollow = 1;
            } else {
                holder.fansItem.userFollow.isFollow = "1";
            }
            holder.bindFans(holder.fansItem, holder.mode);
        }
    }
}
