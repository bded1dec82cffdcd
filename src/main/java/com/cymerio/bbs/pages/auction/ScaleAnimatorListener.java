/*
 * Listener attached to the dialog's show-time scale animation; both overrides only call the base
 * adapter methods.
 */
package com.cymerio.bbs.pages.auction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ScaleAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

    }
}
