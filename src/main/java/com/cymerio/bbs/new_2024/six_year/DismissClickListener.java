/*
 * Throttled click handler for the created-result part. It opens the user auth page with the
 * fragment's tech page name and an empty extra string, then finishes the hosting activity.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.view.View;

import app.click.ClickForwarder;

import com.cymerio.bbs.utils.PageNavigator;

import lifecycle.ActivityUtils;

public final class DismissClickListener extends ClickForwarder.ThrottledClickListener
{
	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public DismissClickListener(SixthAnniversCreateCardFragment.CreatedResultPart part)
	{
		owner = part;
	}

	@Override
	public final void onThrottledClick(View view)
	{
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		PageNavigator.openUserAuth(controller.fragment.getActivity(), controller.fragment.getTechPageName(), "");
		// Finishing comes after the navigation call, so this card screen is closed and back does
		// not return to it.
		ActivityUtils.finishActivity(controller.fragment.getActivity());
	}
}
