/*
 * Auto-advancing banner pager. An ObjectAnimator drives the "nextItemIndex" property, so
 * setNextItemIndex is called on every animation frame. Each call moves one page forward only when
 * more than intervalMillis has passed since lastSwitchTime. Touch handling pauses advancing while
 * a press is consumed and resets lastSwitchTime, and onSizeChanged derives both the interval and
 * the page-slide duration from the view width. Whenever an accessibility service is enabled, auto
 * scroll is stopped instead of run.
 */
package com.cymerio.bbs.widgets.banner;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.AppContext;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.DeviceUtil;
import logging.AppLogger;
import screen.ScreenUtils;
import app.ui.DurationScroller;

import java.lang.reflect.Field;

public class BannerViewPager extends ChildViewPager {


    /**
     * Starting value only; onSizeChanged replaces it with 5000 plus a third of the width.
     */
    public long intervalMillis = 5000;
    /**
     * Time of the last page switch or timer reset; setNextItemIndex measures the interval from
     * here.
     */
    public long lastSwitchTime = System.currentTimeMillis();
    public boolean autoScrollEnabled = true;
    public final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener();
    /**
     * Kept so a later startAutoScroll reuses it; releaseAnimator drops it.
     */
    public ObjectAnimator autoScrollAnimator;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

    public int getNextItemIndex() {
        return nextItemIndex;
    }

    /**
     * Written by the animator through setNextItemIndex; the stored value never picks the page, it
     * only marks that a frame happened.
     */
    public int nextItemIndex;

    public void setNextItemIndex(int nextItemIndex) {
        // An enabled accessibility service stops auto scroll before anything is recorded.
        if (DeviceUtil.isAccessibilityServiceEnabled()) {
            stopAutoScroll();
            return;
        }
        this.nextItemIndex = nextItemIndex;
        if (!autoScrollEnabled) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Frames that arrive before the interval has passed do nothing. For example, with
        // intervalMillis 5360 and the last switch at t=0, every frame until t=5360 returns here.
        if (Math.abs(lastSwitchTime - currentTime) <= intervalMillis) {
            return;
        }

        lastSwitchTime = currentTime;
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Only advances while a next page exists, with no wrap-around. With 3 pages and current
        // item 2, 3 < 3 is false and the pager stays put.
        if (getCurrentItem() + 1 < adapter.getCount()) {
            this.setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public final synchronized void startAutoScroll() {
        if (DeviceUtil.isAccessibilityServiceEnabled()) {
            stopAutoScroll();
            return;
        }
        // Needs at least two pages; with a null adapter or a single page nothing starts.
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            return;
        }
        // Reset so that the first switch waits a full interval after the start.
        lastSwitchTime = System.currentTimeMillis();
        // Cancels any running animator before it is reused.
        stopAutoScroll();
        ObjectAnimator anim = autoScrollAnimator;
        if (anim == null) {
            // The 0, 1, 2 keyframes over 6000 ms only keep the setter firing. Repeating infinitely
            // after a 1500 ms delay turns it into a frame clock, while the switch timing comes
            // from intervalMillis.
            anim = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofInt("nextItemIndex", 0, 1, 2)
            ).setDuration(6000);
            anim.setStartDelay(1500);
            anim.setRepeatCount(ValueAnimator.INFINITE);
        }
        AnimatorUtil.startIfNotRunning(anim);
        autoScrollAnimator = anim;
    }

    public final synchronized void stopAutoScroll() {
        ObjectAnimator anim = autoScrollAnimator;
        // Cancels unless the animator is both stopped and paused; the reference is kept for
        // restarting.
        if (anim != null && (anim.isRunning() || !anim.isPaused())) {
            anim.cancel();
        }
    }

    public final synchronized void releaseAnimator() {
        // Cancels the animator and forgets it, so the next startAutoScroll builds a new one.
        if (autoScrollAnimator != null) {
            autoScrollAnimator.cancel();
        }
        autoScrollAnimator = null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A width of zero or less falls back to the screen width, taken from the Activity or from
        // display metrics.
        if (w <= 0) {
            //宽度针对的是这个View的宽度，不是显示图片的宽度
            Context context = getContext();
            if (context == null) {
                // Without a view context, the application context supplies the display metrics.
                context = (Application) AppContext.application;
            }
            if (context instanceof Activity) {
                w = ScreenUtils.getScreenWidth((Activity) context);
            } else {
                w = context.getResources().getDisplayMetrics().widthPixels;
            }
        }

        //间隔时间不要太小,用户滑动要一定的时间
        int panMillis = w / 3;
        // For example, a width of 1080 gives panMillis 360 and an interval of 5360 ms, so a switch
        // waits for the slide plus five seconds.
        intervalMillis = 5000 + panMillis;
        // Restarts the timer so a resize does not trigger an immediate switch.
        lastSwitchTime = System.currentTimeMillis();

        try {
            Field mScroller;
            // Swaps the ViewPager field named "m" for a DurationScroller through reflection. If
            // the field is missing or inaccessible, the error is logged and the default scroller
            // stays.
            mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(getContext(), new AccelerateInterpolator());

            mScroller.set(this, scroller);
            // The page slide lasts panMillis, which is the same amount added to the interval.
            scroller.duration = panMillis;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLogger.logError(e);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The super call runs first so that result tells whether the touch was consumed.
        boolean result = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A consumed down pauses advancing. An unconsumed down falls through to the up
                // branch, which re-enables advancing and restarts the timer.
                if (result) {
                    autoScrollEnabled = false;
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After lifting or cancelling, the next switch waits a full interval from now.
                autoScrollEnabled = true;
                lastSwitchTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        return result;

    }

    /**
     * When false, both touch handlers return false, so swipes are ignored.
     */
    public boolean pagingEnabled = true;
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        // Any exception from the super call is swallowed and the event is reported as not handled.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

}
