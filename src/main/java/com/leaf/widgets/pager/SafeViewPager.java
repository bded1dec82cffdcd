/*
 * Passes every touch event to an optional listener before normal dispatch. It wraps the pager's
 * own intercept and touch handling so that a pager with swiping off, or one that throws
 * IllegalArgumentException, reports the event as unused.
 */
package com.leaf.widgets.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import touch.TouchDispatchListener;

/**
 * ViewPager that can have swiping switched off, and that swallows the IllegalArgumentException
 * some devices throw from multi-touch events.
 */
public class SafeViewPager extends ViewPager {
    private boolean canScroll = true;
    private TouchDispatchListener touchDispatchListener;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTouchDispatchListener(TouchDispatchListener listener) {
        this.touchDispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDispatchListener != null) {
            // The listener sees events even when swiping is off, because this runs before the
            // canScroll checks.
            touchDispatchListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, so its children keep every drag.
        if (!canScroll) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failing event is treated as not intercepted, and later events are handled as
            // usual.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume touches that reach it directly.
        if (!canScroll) return false;
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
