/*
 * Animator listener that, when the animation ends, forwards onAnimationEnd to the box view's
 * listener as read at that moment, so after the view clears its listener on detach no call is
 * made; the start callback adds nothing.
 */
package com.cymerio.bbs.widgets.luckdraw_box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final IQOOLuckDrawBoxsView owner;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        IQOOLuckDrawBoxsView.OnBoxSelectedListener listener = owner.listener;
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    public AnimationEndListener(IQOOLuckDrawBoxsView view) {
        super();
        owner = view;
    }
}
