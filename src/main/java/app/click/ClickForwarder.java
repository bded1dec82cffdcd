/*
 * Wraps click listeners so that each click first runs the wrapped handler and is then reported
 * through SensorsDataAutoTrackHelper.trackViewOnClick. ClickForwarder keeps a public, replaceable
 * delegate. ThrottledClickListener drops a repeat click on the same view that comes within an
 * interval of the last accepted one, and calls onThrottledClick only for accepted clicks.
 * ThrottledClickForwarder is a ClickForwarder whose constructor accepts only such a throttled
 * listener.
 */
package app.click;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击事件转发器
 */
public class ClickForwarder implements View.OnClickListener {

    public View.OnClickListener delegate;

    public ClickForwarder(View.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        if (delegate != null) {
            delegate.onClick(view);
        }
        // Runs even when the delegate is null, so every click is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击事件防抖动
     */
    public static abstract class ThrottledClickListener implements View.OnClickListener {
        public long lastClickTime;
        public View lastView;

        /**
         * 防抖动间隔时间,默认 800
         *
         * @return (ms)
         */
        public int getThrottleInterval() {
            return 800;
        }

        /**
         * 限制后的点击
         */
        public abstract void onThrottledClick(View view);

        @Override
        @SensorsDataInstrumented
        public final void onClick(View v) {
            long thisTime = System.currentTimeMillis();
            // A click passes if it hits a different view or comes more than the interval after the
            // last accepted click. For example, clicks at 1000 and 1700 ms on one view give 700,
            // which is not above 800, so the second is dropped and lastClickTime stays 1000.
            // Math.abs also lets a click through when the clock has gone back by more than the
            // interval.
            if (lastView != v || Math.abs(thisTime - lastClickTime) > getThrottleInterval()) {
                this.lastClickTime = thisTime;
                this.lastView = v;
                onThrottledClick(v);
            }

            // Reported for dropped clicks as well as accepted ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public static final class ThrottledClickForwarder extends ClickForwarder {

        public ThrottledClickForwarder(ThrottledClickListener listener) {
            super(listener);
        }
    }
}
