/*
 * RecyclerView whose scrolling and touch handling can be switched off by a flag. While
 * unScrollable is true, it reports that it cannot scroll in either direction and returns false
 * from both the touch-intercept and touch-event handlers. It then neither steals nor consumes
 * gestures, so they stay with the parent or other views. When the flag is false, every override
 * defers to RecyclerView.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class UnScrollableRecyclerView extends RecyclerView {

    /**
     * Starts true, so the list stays locked until setUnScrollable(false) is called.
     */
    public boolean unScrollable = true;

    public UnScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canScrollHorizontally(final int direction) {
        if (this.unScrollable) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean canScrollVertically(final int direction) {
        if (this.unScrollable) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public final int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent e) {
        if (this.unScrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (this.unScrollable) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    public void setUnScrollable(final boolean unScrollable) {
        this.unScrollable = unScrollable;
    }
}
