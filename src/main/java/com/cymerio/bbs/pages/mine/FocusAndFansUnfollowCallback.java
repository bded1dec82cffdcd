/*
 * Handles the response to an unfollow request sent from a FocusAndFans row. Only code 0 has an
 * effect: a success toast is shown, the holder's stored entry is marked not followed, and the row
 * is drawn again. Any other code leaves the row unchanged.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.FocusAndFans;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

public final class FocusAndFansUnfollowCallback extends ResponseCallback<ResponsBean<JSONObject>> {
    public final FocusAndFansAdapter.FocusAndFansViewHolder holder;

    public FocusAndFansUnfollowCallback(FocusAndFansAdapter.FocusAndFansViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(HttpResult<ResponsBean<JSONObject>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            ToastUtils.show("取消关注成功");
            // holder.fans is the same object as the adapter's item data, so the change also holds
            // when the adapter binds this entry again.
            FocusAndFans fans = holder.fans;
            fans.userFollow.isFollow = "0";
            // The type stored at the last bind is reused, so the button choice follows the same
            // list mode.
            holder.bindFans(fans, holder.type);
        }
    }
}
