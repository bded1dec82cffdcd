/*
 * Animation listener that, when its animation starts, makes the image view fully opaque again and
 * sets the given drawable resource on it, undoing an earlier fade to alpha 0.
 */
package com.cymerio.bbs.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * 复原 图片 imageView;
 */
public final class ImageRestoreListener extends AnimatorListenerAdapter {

    public final ImageView imageView;
    public final int resId;

    public ImageRestoreListener(int resId, ImageView imageView) {
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.imageView.setAlpha(1F);
        this.imageView.setImageResource(this.resId);
    }

}
