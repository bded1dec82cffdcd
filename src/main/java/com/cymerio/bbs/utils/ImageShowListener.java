/*
 * Animation listener that puts a drawable resource on an image view and makes it visible when the
 * animation starts. When the animation ends it sets the view's alpha to 0, so the view stays in
 * layout but can't be seen.
 */
package com.cymerio.bbs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载动画；
 */
public final class ImageShowListener extends AnimatorListenerAdapter {
    public final ImageView imageView;
    public final int resId;

    public ImageShowListener(int resId, ImageView imageView) {
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.imageView.setImageResource(this.resId);
        this.imageView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.imageView.setAlpha(0F);
    }
}
