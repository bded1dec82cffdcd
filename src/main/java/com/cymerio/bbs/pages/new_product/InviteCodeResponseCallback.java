/*
 * Handles the reply to an invite-link request. On code 0 with a JSON body, it reads the invite
 * code, appends it to a fixed share address and copies the result to the clipboard with a reminder
 * message. Any other reply is ignored without notice.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.res.AppContext;

import org.json.JSONObject;

public final class InviteCodeResponseCallback extends ResponseCallback<ResponsBean<JSONObject>>
{
	public final void onResponse(HttpResult<ResponsBean<JSONObject>> result)
	{
		if (ResponseUtils.getCode(result.value) == 0)
		{
			JSONObject jsonObject = ResponseUtils.getData(result.value);
			if (jsonObject != null)
			{
				// optString gives an empty string when the field is absent, so the copied link
				// then ends with an empty code.
				String code = jsonObject.optString("code");
				String url = "https://forum.example/?inviteCode=" + code;
				UiUtils.copyToClipboard(AppContext.appContext, R.string.msg_copy_remind_for_share, url);
			}
		}
	}
}
