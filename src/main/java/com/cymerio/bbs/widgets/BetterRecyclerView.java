/*
 * RecyclerView that decides for itself, during a move, whether to take over a touch gesture. It
 * compares the tracked pointer's travel from its down position with the touch slop. Before
 * dragging starts, the base class may intercept only when that travel passes the slop in a
 * direction the layout manager can scroll. setScrollingTouchSlop keeps the local slop in step with
 * the base class setting.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class BetterRecyclerView extends RecyclerView {
	/**
	 * Holds -1 until the first down event. A move event that no longer contains this pointer id is
	 * not intercepted.
	 */
	public int mScrollPointerId = -1;
	public int mLastTouchX;
	public int mLastTouchY;
	public int mTouchSlop;

	public BetterRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		mTouchSlop = vc.getScaledTouchSlop();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent e) {
		final int action = e.getActionMasked();
		final int actionIndex = e.getActionIndex();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mScrollPointerId = e.getPointerId(0);
				mLastTouchX = (int) (e.getX() + 0.5f);
				mLastTouchY = (int) (e.getY() + 0.5f);
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A new finger becomes the tracked pointer, and its position becomes the new
				// origin for the slop test.
				mScrollPointerId = e.getPointerId(actionIndex);
				mLastTouchX = (int) (e.getX(actionIndex) + 0.5f);
				mLastTouchY = (int) (e.getY(actionIndex) + 0.5f);
				break;

			case MotionEvent.ACTION_MOVE:
				final int index = e.findPointerIndex(mScrollPointerId);
				if (index < 0) {
					return false;
				}

				final int x = (int) (e.getX(index) + 0.5f);
				final int y = (int) (e.getY(index) + 0.5f);
				if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
					final int dx = x - mLastTouchX;
					final int dy = y - mLastTouchY;
					boolean startScroll = false;
					// Example with slop 8 and a horizontal-only layout manager: dx 10 and dy 20
					// fail the dominance test, so this vertical gesture is left alone. If the
					// manager can also scroll vertically, either axis past the slop is enough.
					if (getLayoutManager().canScrollHorizontally() && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || getLayoutManager().canScrollVertically())) {
						startScroll = true;
					}
					if (getLayoutManager().canScrollVertically() && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || getLayoutManager().canScrollHorizontally())) {
						startScroll = true;
					}
					// The base class sees this move only when a scroll should start. Once
					// dragging, moves fall through to it below.
					return startScroll && super.onInterceptTouchEvent(e);
				}
				break;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public void setScrollingTouchSlop(int slopConstant) {
		super.setScrollingTouchSlop(slopConstant);
		final ViewConfiguration vc = ViewConfiguration.get(getContext());
		switch (slopConstant) {
			case TOUCH_SLOP_DEFAULT:
				mTouchSlop = vc.getScaledTouchSlop();
				break;

			case TOUCH_SLOP_PAGING:
				mTouchSlop = vc.getScaledPagingTouchSlop();
				break;
		}
	}
}
