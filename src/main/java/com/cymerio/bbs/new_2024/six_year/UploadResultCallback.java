/*
 * Handles the server reply to a card upload. A response code of zero marks the fragment's card
 * info as shared, when present, and opens the share dialog with a general-share tracking point and
 * a SixthShareCallback. Any other code shows the server's message as a toast.
 */
package com.cymerio.bbs.new_2024.six_year;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.tracking.TrackEvent;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import app.net.ResponseCallback;

public final class UploadResultCallback extends ResponseCallback<ResponsBean>
{

	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public UploadResultCallback(SixthAnniversCreateCardFragment.CreatedResultPart part)
	{
		super();
		owner = part;
	}

	@Override
	public final void onUploadResult(HttpResult<ResponsBean> result)
	{
		int code = ResponseUtils.getCode(result.value);
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		// Only zero counts as success; any other code, such as 1, goes to the toast branch.
		if (code == 0)
		{
			UploadSixthAnnverCardInfo cardInfo = controller.fragment.mUploadSixthAnnverCardInfo;
			if (cardInfo != null)
			{
				// Writes through the field rather than the local; both refer to the object read
				// just above.
				controller.fragment.mUploadSixthAnnverCardInfo.isShared = true;
			}
			ShareNewUtils.showShareDialog(controller.fragment.getActivity(), controller.fragment.createTechReportPoint(TrackEvent.Event_GeneralShare), null, new SixthShareCallback(controller));
		}
		else
		{
			controller.fragment.showToast(ResponseUtils.getMessage(result.value));
		}
	}
}
