/*
 * Advances the winner wheel by one row. WheelScrollStateListener posts this task two seconds after
 * scrolling stops. When it runs, it smooth-scrolls by the distance to the bottom of the first
 * visible child over 400 ms. That scroll ends in the idle state again, so the listener posts the
 * next task and the wheel keeps stepping until a drag, a detach or the visibility check stops it.
 */
package com.cymerio.bbs.thread.thread_active.units;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewUtils;

public final class WheelAutoScrollTask extends AbVerticalScrollWheelView<Object, Object, AbVerticalScrollWheelView.WheelAdapter<Object, Object>>.AutoScrollTask {
    public final AbVerticalScrollWheelView wheel;

    public WheelAutoScrollTask(AbVerticalScrollWheelView owner) {
        // Required because AutoScrollTask is an inner class and needs an enclosing wheel instance.
        owner.super();
        this.wheel = owner;
    }

    @Override
    public final void run() {
        // A cancelled task does nothing, even if it was already dequeued before removeCallbacks
        // ran.
        if (!cancelled) {
            AbVerticalScrollWheelView wheelView = wheel;
            if (ViewUtils.isViewVisible(wheelView)) {
                wheelView.layoutManager.findFirstVisibleItemPosition();
                LinearLayoutManager layoutManager = wheelView.layoutManager;
                // 最后一个完全可见的条目
                int movIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                // When the last adapter position is fully visible, no scroll is made; the state
                // then stays idle, so no further task gets posted.
                if (movIndex != wheelView.adapter.getItemCount() - 1) {
                    int count = wheelView.recyclerView.getChildCount();
                    View firstChild = null;
                    if (count > 0) {
                        firstChild = wheelView.recyclerView.getChildAt(0);
                        if (1 < count) {
                            wheelView.recyclerView.getChildAt(1);
                        }
                    }
                    if (firstChild != null) {
                        // 滚过第一个子视图的底边
                        float firstChildHeight = firstChild.getMeasuredHeight();
                        // Scrolling by top plus height brings the next row to the top; for
                        // example, a child at y = -20 with a height of 60 scrolls by 40 px.
                        int move = Math.round(firstChild.getY() + firstChildHeight);
                        wheelView.recyclerView.smoothScrollBy(0, move, new AccelerateDecelerateInterpolator(), 400);
                    }
                }
            }
        }
    }
}
