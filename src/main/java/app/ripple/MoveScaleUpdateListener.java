/*
 * Animator callback that copies the animated float into one particle's moveScale and redraws the
 * view. CobiAnimatorListener resets the value to 1 when the animation starts.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class MoveScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiParticle particle;
	public final View view;

	public MoveScaleUpdateListener(CobiModel.CobiParticle particle, View view)
	{
		this.particle = particle;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		float value = (float) valueAnimator.getAnimatedValue();
		particle.moveScale = value;
		view.invalidate();
	}
}
