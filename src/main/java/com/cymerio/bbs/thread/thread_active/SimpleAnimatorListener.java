/*
 * Animator listener whose start and end callbacks only defer to AnimatorListenerAdapter's empty
 * defaults, so attaching it adds no behavior.
 */
package com.cymerio.bbs.thread.thread_active;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SimpleAnimatorListener extends AnimatorListenerAdapter {


    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
