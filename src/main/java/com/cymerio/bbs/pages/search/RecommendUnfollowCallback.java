/*
 * Handles the reply to an unfollow request from a recommended-user row: code 0 clears the row's
 * follow flag and rebinds it so the follow button returns, and any other code toasts the server's
 * message.
 */
package com.cymerio.bbs.pages.search;

import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class RecommendUnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
    public final SearchResultAdapter.RecommendUserHolder holder;

    public RecommendUnfollowCallback(SearchResultAdapter.RecommendUserHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<JSONObject>> result) {
        if (ResponseUtils.getCode(result.response) == 0) {
            ToastUtils.show("取消关注成功");
            // Changing the shared RecommendData in place keeps the adapter's entry in step when
            // the row is rebound later.
            RecommendData data = holder.data;
            data.isFollow = false;
            holder.bindData(data);
        } else {
            ToastUtils.show(ResponseUtils.getMessage(result.response));
        }
    }
}
