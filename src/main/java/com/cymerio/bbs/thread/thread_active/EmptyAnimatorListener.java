/*
 * Animator listener whose start and end callbacks only defer to AnimatorListenerAdapter, so
 * attaching it adds no behavior to an animation.
 */
package com.cymerio.bbs.thread.thread_active;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
