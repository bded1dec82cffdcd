/*
 * BetterRecyclerView that ignores children's requests to disallow interception, so children cannot
 * stop its own intercept check.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class FeedRootRecyclerView extends BetterRecyclerView {

	public FeedRootRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Don't do anything with disallowIntercept here
	}
}
