/*
 * Chains two animations. When the first one ends, it hides firstView, starts the given AnimatorSet
 * and shows secondView, so one view hands over to the next.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import app.ui.ViewUtils;

public final class ShowNextAnimationListener extends AnimatorListenerAdapter
{
	public final View firstView;
	public final AnimatorSet animatorSet;
	public final View secondView;

	public ShowNextAnimationListener(View firstView, AnimatorSet animatorSet, View secondView)
	{
		super();
		this.firstView = firstView;
		this.animatorSet = animatorSet;
		this.secondView = secondView;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		super.onAnimationEnd(animation);
		ViewUtils.setVisibilityState(firstView, false, true);
		// Both visibility changes and the start happen in the same callback, so the view swap and
		// the next animation begin together.
		animatorSet.start();
		ViewUtils.setVisibilityState(secondView, true, false);
	}
}
