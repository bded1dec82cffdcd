/*
 * Handles the reply to an unfollow request from a searched-user row: code 0 toasts success, sets
 * the User's isFollow to "0" and rebinds so the follow button shows again; other codes toast the
 * server's message.
 */
package com.cymerio.bbs.pages.search;

import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class UserUnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
    public final SearchResultAdapter.UserHolder holder;

    public UserUnfollowCallback(SearchResultAdapter.UserHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<JSONObject>> result) {
        if (ResponseUtils.getCode(result.response) == 0) {
            ToastUtils.show("取消关注成功");
            User user = holder.user;
            // isMutualFollow stays as it is; bindData checks it only when isFollow reads true, so
            // the row shows the follow button.
            user.isFollow = "0";
            holder.bindData(user);
        } else {
            ToastUtils.show(ResponseUtils.getMessage(result.response));
        }
    }
}
