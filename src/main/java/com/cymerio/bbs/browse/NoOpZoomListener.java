/*
 * Implements the zoom click callbacks with empty bodies, so expands, single clicks and double
 * clicks are all ignored.
 */
package com.cymerio.bbs.browse;

import android.view.View;

import com.leaf.widgets.ZoomImageView;

public final class NoOpZoomListener implements ZoomImageView.OnZoomClickListener {
    @Override
    public final void onExpand(ZoomImageView v) {

    }

    @Override
    public final void onSingleClick(View view) {

    }

    @Override
    public final void onDoubleClick(ZoomImageView v) {

    }
}
