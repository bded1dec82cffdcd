/*
 * Animator callback that sets an item's angle from an integer animation value and redraws the
 * view. The animator must produce Integer values or the cast throws.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiItem item;
	public final View view;

	public TranslateUpdateListener(CobiModel.CobiItem item, View view)
	{
		this.item = item;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		int value = (int) valueAnimator.getAnimatedValue();
		item.angle = value;
		view.invalidate();
	}
}
