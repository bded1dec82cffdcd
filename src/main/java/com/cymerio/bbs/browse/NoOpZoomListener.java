package com.cymerio.bbs.browse;

import android.view.View;

import com.leaf.widgets.ZoomImageView;

/**
 * Zoom callback that ignores every gesture.
 */
public final class NoOpZoomListener implements ZoomImageView.ZoomCallback {
    @Override
    public final void onSingleTap(ZoomImageView v) {

    }

    @Override
    public final void onViewClick(View view) {

    }

    @Override
    public final void onDoubleTap(ZoomImageView v) {

    }
}
