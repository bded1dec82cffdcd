/*
 * A Scroller whose scrolls all run for the one duration held in its public field, so every scroll
 * started through it takes the same time whatever the caller passes.
 */
package app.ui;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller
{

	/**
	 * The value is in milliseconds. It is read when each scroll starts, so changing it affects
	 * only scrolls started afterwards.
	 */
	public int duration = 1500;

	public DurationScroller(Context context, AccelerateInterpolator interpolator)
	{
		super(context, interpolator);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	// The requested duration is ignored; the fixed duration is always used.
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int requestedDuration)
	{
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
