/*
 * Animator callback that applies one animated float as the scale of all five particles of an item
 * at once, then redraws the view.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiItem item;
	public final View view;

	public ScaleUpdateListener(CobiModel.CobiItem item, View view)
	{
		this.item = item;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		float value = (float) valueAnimator.getAnimatedValue();
		// Null particle slots are skipped, and the bound of 5 matches the array built by CobiItem.
		for (int i = 0; i < 5; i++)
		{
			CobiModel.CobiParticle particle = item.particles[i];
			if (particle != null)
				particle.scale = value;
		}
		item.getClass();
		view.invalidate();
	}
}
