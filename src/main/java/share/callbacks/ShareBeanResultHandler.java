/*
 * Handles the reply to a share request. When the response code is 0, it bumps the share count on
 * the held info and posts a share event carrying that info on the event bus. Any other code is
 * ignored.
 */
package share.callbacks;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;

public final class ShareBeanResultHandler extends ResponseCallback<ResponsBean> {
	public final ShareNewUtils.ShareInfo shareInfo;

	public ShareBeanResultHandler(ShareNewUtils.ShareInfo shareInfo) {
		super();
		this.shareInfo = shareInfo;
	}

	@Override
	public final void onResponse(HttpResult<ResponsBean> result) {
		ResponsBean beans = result.value;
		if (ResponseUtils.getCode(beans) == 0) {
			// A null share info skips the count bump but is still posted as the event data.
			if (shareInfo != null) {
				shareInfo.shareCountAddOnece();
			}
			Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(ConstantEventCode.EVENT_SHARE_NEW_THREAD_NORMAL_RESULT);
			event.setData(shareInfo);
			EventBusAgent.getBus().post(event);
		}
	}
}
