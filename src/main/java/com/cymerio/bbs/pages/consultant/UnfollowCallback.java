/*
 * After a successful unfollow, clears isFollow on the holder's user and rebinds the row so
 * tvFollow shows again. It then posts event 30001 with that user so the user lists update their
 * matching rows, and ignores non-zero codes.
 */
package com.cymerio.bbs.pages.consultant;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.http.HttpResult;

public final class UnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
    public final ConsultantUserClickListener listener;

    public UnfollowCallback(ConsultantUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(HttpResult<ResponsBean<JSONObject>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            listener.viewHolder.user.isFollow = false;
            listener.viewHolder.bindUser(listener.viewHolder.user, listener.viewHolder.isLargeAvatar);
            EventBusAgent.getBus().post(new Event<>(30001).setData(listener.viewHolder.user));
        }
    }
}
