/*
 * An ImageViewTarget that sets the view's layout width to WRAP_CONTENT while loading and to
 * MATCH_PARENT once the image is ready. Each width change is made in place on the existing
 * LayoutParams before the superclass handles the drawable.
 */
package com.cymerio.bbs.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import target.ImageViewTarget;

public final class FullWidthImageTarget extends ImageViewTarget {
    /**
     * @param view the view to load an image into.
     */
    public FullWidthImageTarget(ImageView view) {
        super(view);
    }

    @Override public final void onResourceReady(Drawable resource) {
        // The width change is skipped when there is no view or when the view has no LayoutParams
        // yet.
        View delegate = view;
        if (delegate != null) {
            ViewGroup.LayoutParams params = delegate.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        super.onResourceReady(resource);
    }

    @Override public final void onLoadStarted(Drawable placeholder) {
        View delegate = view;
        if (delegate != null) {
            ViewGroup.LayoutParams params = delegate.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        super.onLoadStarted(placeholder);
    }
}
