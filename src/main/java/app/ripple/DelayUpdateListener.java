/*
 * Animator callback for a particle's delay phase. It reads the animated value but changes no
 * particle field, only requesting a redraw of the view on each frame.
 */
package app.ripple;

import android.animation.ValueAnimator;
import android.view.View;

public final class DelayUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CobiModel.CobiParticle particle;
	public final View view;

	public DelayUpdateListener(CobiModel.CobiParticle particle, View view)
	{
		this.particle = particle;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		float value = (float) valueAnimator.getAnimatedValue();
		particle.getClass();
		view.invalidate();
	}
}
