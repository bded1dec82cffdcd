/*
 * Consumes every touch on the shadow seek bar, so it cannot be dragged.
 */
package com.cymerio.bbs.pages.new_product;

import android.view.MotionEvent;
import android.view.View;

public final class SeekBarShadowTouchBlocker implements View.OnTouchListener
{
	public final boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}
}
