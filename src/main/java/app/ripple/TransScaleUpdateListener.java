/*
 * Animator callback that copies the animated float into one particle's transScale and redraws the
 * view. CobiAnimatorListener resets the value to 0 on each animation start.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class TransScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiParticle particle;
	public final View view;

	public TransScaleUpdateListener(CobiModel.CobiParticle particle, View view)
	{
		this.particle = particle;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		float value = (float) valueAnimator.getAnimatedValue();
		particle.transScale = value;
		view.invalidate();
	}
}
