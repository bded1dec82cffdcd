/*
 * Scrolls a TabLayout horizontally as a ValueAnimator runs: each frame's animated value becomes
 * the x scroll offset, and y stays at 0.
 */
package app.tabs;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;

public final class TabScrollListener implements ValueAnimator.AnimatorUpdateListener {
    public final TabLayout tabLayout;

    public TabScrollListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Integer values, as ofInt does; a float
        // animator would throw ClassCastException here.
        int scrollValue = (int) animation.getAnimatedValue();
        tabLayout.scrollTo(scrollValue, 0);
    }
}
