/*
 * Throttled click handler for the created-result part. It opens topic thread 1100012 with the
 * fragment's tech page name and an empty extra string, then finishes the hosting activity.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.View;

import app.click.ClickForwarder;

import com.cymerio.bbs.utils.PageNavigator;

import lifecycle.ActivityUtils;

public final class ExitReportClickListener extends ClickForwarder.ThrottledClickListener
{
	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public ExitReportClickListener(SixthAnniversCreateCardFragment.CreatedResultPart part)
	{
		owner = part;
	}

	@Override
	public final void onThrottledClick(View view)
	{
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		PageNavigator.openTopicThread(controller.fragment.getActivity(), 1100012, controller.fragment.getTechPageName(), "");
		// Runs after the topic page has been requested, so the card screen closes behind it.
		ActivityUtils.finishActivity(controller.fragment.getActivity());
	}
}
