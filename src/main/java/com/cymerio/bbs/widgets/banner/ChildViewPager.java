/*
 * ViewPager that settles touch conflicts with a scrolling parent. On press it forbids the parent
 * to intercept. On each move it compares the horizontal and vertical distance from the press point
 * and lets the parent intercept only when the drag is not mostly horizontal. The press coordinates
 * are stored only on down, so every move is measured from the starting point.
 */
package com.cymerio.bbs.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.leaf.widgets.pager.SafeViewPager;

public class ChildViewPager extends SafeViewPager {

    public int lastTouchX;
    public int lastTouchY;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved only on down; every later move is measured against these values.
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                // 如果按下的时候，则通知父层不要拦截事件。(假设起始触摸点在viewpager的绘制区域内，兼容嵌套viewpager)
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) ev.getX();
                int currentY = (int) ev.getY();
                // x2 > x1 向右滑动，下一页
                // x2 < x1 向左滑动，上一页
                // y2 > y1 向下滑动
                int deltaX = currentX - lastTouchX;
                int deltaY = currentY - lastTouchY;
                // 如果滑动方向是左右滑动，则通知父层不可拦截事件。让ViewPager去处理左右滑动，形成翻页
                // 如果滑动方向是上下滑动，则通知父层可拦截事件，让父层去处理上下滑动，避免嵌套滚动冲突（嵌套viewpager）
                boolean disallowTouchEvent = Math.abs(deltaX) > Math.abs(deltaY);
                ViewParent parent = getParent();
                parent.requestDisallowInterceptTouchEvent(disallowTouchEvent);
                break;
        }
        // The event is always dispatched to the pager after the parent has been told what to do.
        return super.dispatchTouchEvent(ev);
    }
}
