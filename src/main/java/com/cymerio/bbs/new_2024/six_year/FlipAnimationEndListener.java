/*
 * When a flip animation ends, this records in isShowingBack whether the result card is visible. It
 * then starts the next flip from that face: a visible result card flips to the background layout,
 * otherwise the background flips to the result card.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui.ViewUtils;

public final class FlipAnimationEndListener extends AnimatorListenerAdapter
{
	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public FlipAnimationEndListener(SixthAnniversCreateCardFragment.CreatedResultPart p)
	{
		owner = p;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		super.onAnimationEnd(animation);
		SixthAnniversCreateCardFragment.CreatedResultPart controller = owner;
		// The flag is read from the view's actual visibility rather than toggled.
		controller.isShowingBack = ViewUtils.isViewVisible(controller.resultCard);
		View frontView;
		View backView;
		if (controller.isShowingBack)
		{
			frontView = controller.resultCard;
			backView = controller.cardBgLayout;
		}
		else
		{
			frontView = controller.cardBgLayout;
			backView = controller.resultCard;
		}
		SixthAnniversCreateCardFragment.CreatedResultPart.playFlip(controller, frontView, backView);
	}
}
