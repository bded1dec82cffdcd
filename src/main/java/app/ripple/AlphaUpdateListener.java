/*
 * Animator callback that stores the current float value in the item's position and redraws the
 * view on each frame.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiItem item;
	public final View view;

	public AlphaUpdateListener(CobiModel.CobiItem item, View view)
	{
		this.item = item;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		// The animator must produce Float values, or this cast throws.
		float value = (float) valueAnimator.getAnimatedValue();
		item.position = value;
		view.invalidate();
	}
}
