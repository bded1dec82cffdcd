/*
 * Handles the server's reply to a share report. ResponseUtils extracts the code, and a successful
 * reply both updates the ShareInfo and notifies event bus subscribers with
 * EVENT_SHARE_NEW_THREAD_ACTIVIES_RESULT.
 */
package share.callbacks;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;

/**
 * On a zero response code, adds one share to shareInfo if present and posts share event 60003. The
 * event is posted even with a null shareInfo. Any other code does nothing.
 */
public final class ActivityShareResultHandler extends ResponseCallback<SimpleResponse> {
	public final ShareNewUtils.ShareInfo shareInfo;

	public ActivityShareResultHandler(ShareNewUtils.ShareInfo shareInfo) {
		super();
		this.shareInfo = shareInfo;
	}

	@Override
	public final void onResponse(HttpResult<SimpleResponse> result) {
		SimpleResponse responsBean = result.value;
		if (ResponseUtils.getCode(responsBean) == 0) {
			if (shareInfo != null) {
				// The count is raised before posting, so subscribers that read the event data see
				// the new count.
				shareInfo.shareCountAddOnece();
			}
			Event<ShareNewUtils.ShareInfo> event = new ShareNewUtils.ShareEvent(ConstantEventCode.EVENT_SHARE_NEW_THREAD_ACTIVIES_RESULT);
			// The same ShareInfo object is posted, not a copy made here, so listeners and this
			// handler share it.
			event.setData(shareInfo);
			EventBusAgent.getBus().post(event);
		}
	}
}
