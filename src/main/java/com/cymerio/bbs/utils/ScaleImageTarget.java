/*
 * An ImageLoadOptions target that shows the placeholder center-cropped while loading, then
 * switches to FIT_XY for the final image, stretching it to the view's bounds. Each callback sets
 * the scale type before the drawable, so the drawable is laid out with the matching mode.
 */
package com.cymerio.bbs.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imageload.ImageLoadOptions;

public final class ScaleImageTarget extends ImageLoadOptions {
    /**
     * @param view the view to load an image into.
     */
    public ScaleImageTarget(ImageView view) {
        super(view);
    }

    @Override public void onResourceReady(Drawable resource) {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(resource);
        showPlaceholder(placeholder);
    }

    @Override public void onLoadStarted(Drawable placeholder) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageDrawable(placeholder);
        showPlaceholder(this.placeholder);
    }
}
