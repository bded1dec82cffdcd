/*
 * Handles the response to an unfollow request from a FansListAdapter row. On code 0 it shows a
 * success toast, clears the follow flag of the holder's entry and calls bindFans again. Mode "3"
 * keeps the flag as an int on the entry; other modes keep it as a string inside userFollow.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

public final class TitleUnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
    public final FansListAdapter.FansItemHolder holder;

    public TitleUnfollowCallback(FansListAdapter.FansItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(HttpResult<ResponsBean<JSONObject>> httpResult) {
        // Any non-zero code leaves the entry and the row unchanged.
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            ToastUtils.show("取消关注成功");
            // holder.mode must not be null, because equals is called on it.
            if (holder.mode.equals("3")){
                holder.fansItem.isFollow = 0;
            } else {
                holder.fansItem.userFollow.isFollow = "0";
            }

            // The same mode is passed back, so the row is drawn in the same list style with the
            // cleared flag.
            holder.bindFans(holder.fansItem, holder.mode);
        }
    }
}
