/*
 * Plays a four-stage pop animation on an overlay image, then swaps the end image into a target
 * image; it also offers a guard for starting an animator. An AnimatorSet runs the stages one after
 * another. The per-stage listeners from this package change the overlay's picture, alpha and
 * visibility. The set listener hides the target while the animation runs and shows it again with
 * the end image afterwards.
 */
package com.cymerio.bbs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;

/**
 * 动画集合效果 切换；
 */
public final class AnimatorUtil {

    public static void playSwapAnimation(final ImageView animatedView, final ImageView targetView, final int startResId, final int endResId) {
        // The stages scale 1.0 to 0.795 in 100 ms, 0.795 to 0.364 in 75 ms, 0.364 to 1.341 in 125
        // ms, then 1.341 to 1 to 1.065 to 1.065 to 1 in 300 ms, 600 ms in all; each stage starts
        // at the scale where the one before it ended, so changing one value means changing its
        // neighbour too.
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animatorArr = new Animator[4];
        ObjectAnimator objectAnimator = null;
        if (animatedView == null) {
            animatorArr[0] = null;
        } else {
            animatedView.setImageResource(startResId);
            ObjectAnimator shrinkAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat("scaleX", 1F, 0.795F), PropertyValuesHolder.ofFloat("scaleY", 1F, 0.795F))
                            .setDuration(100L);
            // At start this shows the start image; at end it sets alpha to 0, so the overlay stays
            // invisible through the second stage until the third stage's listener restores alpha.
            shrinkAnimator.addListener(new ImageShowListener(startResId, animatedView));
            animatorArr[0] = shrinkAnimator;
        }
        if (animatedView == null) {
            animatorArr[1] = null;
        } else {
            animatorArr[1] =
                    ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat("scaleX", 0.795F, 0.364F), PropertyValuesHolder.ofFloat("scaleY", 0.795F, 0.364F))
                            .setDuration(75L);
        }
        if (animatedView == null) {
            animatorArr[2] = null;
        } else {
            ObjectAnimator growAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat("scaleX", 0.364F, 1.341F), PropertyValuesHolder.ofFloat("scaleY", 0.364F, 1.341F))
                            .setDuration(125L);
            // Resets alpha to 1 and switches to the end image as the overshoot stage begins.
            growAnimator.addListener(new ImageRestoreListener(endResId, animatedView));
            animatorArr[2] = growAnimator;
        }
        if (animatedView != null) {
            objectAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat("scaleX", 1.341F, 1F, 1.065F, 1.065F, 1F),
                            PropertyValuesHolder.ofFloat("scaleY", 1.341F, 1F, 1.065F, 1.065F, 1F)).setDuration(300L);
            // Hides the overlay when the settle stage ends.
            objectAnimator.addListener(new HideViewListener(animatedView));
        }
        animatorArr[3] = objectAnimator;
        animatorSet.playSequentially(animatorArr);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // The target is hidden while the overlay plays in its place.
                targetView.setVisibility(View.GONE);
                animatedView.setVisibility(View.VISIBLE);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                targetView.setImageResource(endResId);
                targetView.setVisibility(View.VISIBLE);
                animatedView.setVisibility(View.GONE);
            }

            // Cancel leaves the same final state as a normal end: the target shows the end image
            // and the overlay is gone.
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                targetView.setImageResource(endResId);
                targetView.setVisibility(View.VISIBLE);
                animatedView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    public static void startIfNotRunning(ObjectAnimator objectAnimator) {
        if (objectAnimator == null) {
            return;
        }
        // A paused animator counts as stopped here, so start is called on it too; a running,
        // unpaused one is left alone.
        if (!objectAnimator.isRunning() || objectAnimator.isPaused()) {
            objectAnimator.start();
        }
    }
}
