/*
 * Throttled click handler bound to one thread from the uploaded card info. It opens that thread's
 * details by id with empty extra arguments, then finishes the hosting activity.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.View;

import app.click.ClickForwarder;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;

import lifecycle.ActivityUtils;

public final class ThreadClickListener extends ClickForwarder.ThrottledClickListener
{
	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;
	/**
	 * Fixed at construction, so each listener instance always opens the same thread.
	 */
	public final UploadSixthAnnverCardInfo.Thread thread;

	public ThreadClickListener(SixthAnniversCreateCardFragment.CreatedResultPart part, UploadSixthAnnverCardInfo.Thread thread)
	{
		owner = part;
		this.thread = thread;
	}

	@Override
	public final void onThrottledClick(View view)
	{
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		PageNavigator.openThreadDetailsByTag(controller.fragment.getActivity(), thread.id, "", "");
		ActivityUtils.finishActivity(controller.fragment.getActivity());
	}
}
