/*
 * Stops a BannerPager's auto scroll for the length of a touch gesture and restarts it afterwards;
 * it acts only when something passes each dispatched event to onDispatchTouchEvent.
 */
package touch;

import android.view.MotionEvent;

import com.leaf.widgets.pager.banner.BannerPager;

/**
 * Sees every touch the banner's pager dispatches: while a finger is down the auto scroll is
 * stopped, and it starts again when the gesture ends, so a slide never turns under the finger.
 */
public final class TouchDispatchListener {
    public final BannerPager bannerPager;

    public TouchDispatchListener(BannerPager bannerPager) {
        this.bannerPager = bannerPager;
    }

    public void onDispatchTouchEvent(MotionEvent ev) {
        BannerPager pager = bannerPager;
        if (pager == null || ev == null) {
            return;
        }
        // getActionMasked strips the pointer index, so extra fingers going down or up fall to
        // default and change nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down with no task running is harmless; clearing the field leaves
                // startAutoScroll to create the next task.
                if (pager.scrollTask != null) {
                    pager.scrollTask.cancel();
                    pager.scrollTask = null;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel counts as an end too, so a gesture taken over by a parent still restarts
            // scrolling.
            case MotionEvent.ACTION_CANCEL:
                pager.startAutoScroll();
                break;
            default:
                break;
        }
    }
}
