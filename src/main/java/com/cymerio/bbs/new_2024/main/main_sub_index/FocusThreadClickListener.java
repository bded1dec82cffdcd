/*
 * Throttled click handler that opens the recommended-users page from the holder's activity,
 * passing 0 as the second argument.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.view.View;

import app.click.ClickForwarder;

import com.cymerio.bbs.utils.PageNavigator;

public final class FocusThreadClickListener
		extends ClickForwarder.ThrottledClickListener {

	/**
	 * The holder is kept only to reach its activity at click time.
	 */
	public final NewMainIndexFocusThreadItemsFragment.RecommendUserContainerHolder fragment;

	public FocusThreadClickListener(
			NewMainIndexFocusThreadItemsFragment.RecommendUserContainerHolder fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onThrottledClick(View watching) {
		PageNavigator.openRecommendUsers(fragment.getActivity(), 0);
	}
}
