/*
 * Groups a click forwarder that drops repeated clicks on the same view with the callback it hands
 * accepted clicks to. The only state is the last accepted view and time, held per forwarder
 * instance, so one instance shared by several views throttles them as one.
 */
package click;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 防快速点击
 */
public final class QuickClick {

    private QuickClick() {
    }

    public interface OnPreventQuickClickListener {
        void onPreventQuickClick(View v);
    }

    /**
     * Passes a click on only when it is on another view than the last one, or more than 800 ms
     * after it; every click is tracked.
     */
    public static final class ClickForwarder implements View.OnClickListener {
        public final OnPreventQuickClickListener listener;
        public long lastClickTime;
        public View lastView;

        public ClickForwarder(OnPreventQuickClickListener listener) {
            this.listener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Example on one view: a click at 1000 ms is accepted; one at 1500 ms is dropped (500
            // ≤ 800) and leaves lastClickTime at 1000; one at 1900 ms passes (900 > 800). Math.abs
            // also lets a clock set back by over 800 ms count as a new click.
            if (lastView != v || Math.abs(now - lastClickTime) > 800) {
                lastClickTime = now;
                lastView = v;
                if (listener != null) {
                    listener.onPreventQuickClick(v);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
