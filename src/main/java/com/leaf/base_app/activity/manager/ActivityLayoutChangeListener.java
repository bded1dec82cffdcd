/*
 * Refreshes a BaseUIActivity's cached screen width and height each time the watched view is laid
 * out with a nonzero size. BaseUIActivity attaches it to its decor view in onCreate.
 */
package com.leaf.base_app.activity.manager;

import android.view.View;

import screen.ScreenUtils;

public final class ActivityLayoutChangeListener implements View.OnLayoutChangeListener {

    public final BaseUIActivity activity;

    public ActivityLayoutChangeListener(BaseUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = Math.abs(left - right);
        int height = Math.abs(top - bottom);
        // A pass with zero width or zero height, such as left=right=0, keeps the previous cached
        // values.
        if (width > 0 && height > 0) {
            activity.cachedScreenWidth = ScreenUtils.getScreenWidth(activity);
            activity.cachedScreenHeight = ScreenUtils.getScreenHeight(activity);
        }
    }
}
