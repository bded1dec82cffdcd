/*
 * Animation listener for one item. On start it resets the item's position and angle, and each
 * non-null particle's scale, alpha, moveScale and transScale. On end it removes the item from the
 * model's states and redraws the view.
 */
package app.ripple;

import android.animation.Animator;
import android.view.View;

public final class CobiAnimatorListener implements Animator.AnimatorListener
{
	public final CobiModel model;
	public final CobiModel.CobiItem item;
	public final View view;

	public CobiAnimatorListener(CobiAnimState model, CobiModel.CobiItem item, View view)
	{
		this.model = model;
		this.item = item;
		this.view = view;
	}

	@Override
	public final void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// Once removed from states the item is no longer in the model, and invalidate requests a
		// redraw without it.
		model.states.remove(item);
		view.invalidate();
	}

	@Override
	public final void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public final void onAnimationStart(Animator animator)
	{
		// These values match the CobiItem and CobiParticle field defaults, so a reused item
		// restarts exactly like a new one.
		item.position = 0.0f;
		item.angle = -20;
		for (int i = 0; i < 5; i++)
		{
			CobiModel.CobiParticle particle = item.particles[i];
			if (particle != null)
			{
				particle.scale = 1.0f;
				particle.alpha = 0;
				particle.moveScale = 1.0f;
				particle.transScale = 0.0f;
			}
		}
	}
}
