/*
 * Animation listener that sets its image view to GONE when the animation ends, which removes the
 * view from layout.
 */
package com.cymerio.bbs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * 隐藏图片
 */
public final class HideViewListener extends AnimatorListenerAdapter {

    /**
     * The view hidden at the end; it must be non-null by the time the animation ends.
     */
    public final ImageView view;

    public HideViewListener(ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.GONE);
    }
}
