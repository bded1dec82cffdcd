/*
 * Player view that adds a public controlsVisible flag, starting true, and otherwise passes
 * construction and visibility changes straight to StyledPlayerView.
 */
package com.leaf.exo_player;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VideoPlayerView extends StyledPlayerView {
    public boolean controlsVisible = true;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
