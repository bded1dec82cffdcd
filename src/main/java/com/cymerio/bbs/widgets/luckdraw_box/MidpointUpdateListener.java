/*
 * Update listener that calls the owner's onFlipMidpoint once, when the animator's "alpha" value
 * first drops below 0.5. The animator must carry a holder named alpha. midpointFired is never
 * reset, so later frames and later runs fire nothing.
 */
package com.cymerio.bbs.widgets.luckdraw_box;

import android.animation.ValueAnimator;

public final class MidpointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final IQOOLuckDrawBoxsView owner;
    public boolean midpointFired;

    public MidpointUpdateListener(IQOOLuckDrawBoxsView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue("alpha")).floatValue();
        if (alpha < (double) 0.5f) {

            if (midpointFired) {

                return;
            }

            midpointFired = true;

            if (owner.listener != null) {
                owner.listener.onFlipMidpoint();
            }
        }
    }
}
