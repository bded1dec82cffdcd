/*
 * When an animation ends, sets the part's isShowingBack flag from whether the result card is
 * visible. Unlike the flip listener, it starts no further animation.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.ui.ViewUtils;

public final class UpdateFlagAnimationListener extends AnimatorListenerAdapter
{
	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public UpdateFlagAnimationListener(SixthAnniversCreateCardFragment.CreatedResultPart p)
	{
		owner = p;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		controller.isShowingBack = ViewUtils.isViewVisible(controller.resultCard);
	}
}
