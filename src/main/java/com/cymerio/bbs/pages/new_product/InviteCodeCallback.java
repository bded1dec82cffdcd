/*
 * Handles the reply to an invite-link request. With a zero response code and a data object, it
 * reads the "code" field, appends it to a fixed invite link prefix and copies the result to the
 * clipboard with a share reminder message. An error code or missing data ends the call silently,
 * with no toast.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.base.ResponsBean;

import org.json.JSONObject;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.res.AppContext;
import app.vote.VoteContentSupplier;

public final class InviteCodeCallback extends ResponseCallback<ResponsBean<JSONObject>> {

    @Override
    public final void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
        ResponsBean<JSONObject> resp = httpResult.value;
        if (ResponseUtils.getCode(resp) != 0) {
            return;
        }

        JSONObject data = ResponseUtils.getData(resp);
        if (data == null) {
            return;
        }

        // 拿到邀请码，复制到剪切板
        String code = data.optString("code");
        String url = VoteContentSupplier.concat("https://community.example/?inviteCode=", code);
        UiUtils.copyToClipboard(AppContext.appContext, R.string.msg_copy_remind_for_share, url);
    }
}
