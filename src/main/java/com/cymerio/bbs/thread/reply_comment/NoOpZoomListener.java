/*
 * Provides a zoom-click listener whose single-click, double-click and expand callbacks all do
 * nothing, so zoom gestures can be wired without reacting to taps.
 */
package com.cymerio.bbs.thread.reply_comment;

import android.view.View;

import com.leaf.widgets.ZoomImageView;

public final class NoOpZoomListener implements ZoomImageView.OnZoomClickListener {
    public NoOpZoomListener() {
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onDoubleClick(ZoomImageView view) {
    }

    @Override
    public void onExpand(ZoomImageView view) {
    }
}
