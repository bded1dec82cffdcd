/*
 * Links user drags to the wheel's auto-scroll. Reaching idle posts a new WheelAutoScrollTask two
 * seconds later, and any other state cancels the pending task. Because it runs for smooth scrolls
 * too, the wheel's own steps feed back into the next one.
 */
package com.cymerio.bbs.thread.thread_active.units;

import androidx.recyclerview.widget.RecyclerView;

import app.display.DisplayUtils;

public final class WheelScrollStateListener extends RecyclerView.OnScrollListener {

    public final AbVerticalScrollWheelView owner;

    public WheelScrollStateListener(AbVerticalScrollWheelView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        DisplayUtils.dpToPx(1.0F);
        AbVerticalScrollWheelView wheel = this.owner;
        // 0 is RecyclerView.SCROLL_STATE_IDLE. The task is stored in the field before it is
        // posted, so a later cancel can find it.
        if (newState == 0) {
            // 滚动停止后延迟启动自动滚动
            wheel.postDelayed(wheel.autoScrollTask = new WheelAutoScrollTask(wheel), 2000);
        } else {
            // 滚动中，取消自动滚动
            if (wheel.autoScrollTask != null) {
                wheel.autoScrollTask.cancelled = true;
                wheel.removeCallbacks(wheel.autoScrollTask);
                wheel.autoScrollTask = null;
            }
        }
    }
}
