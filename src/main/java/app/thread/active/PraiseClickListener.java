/*
 * Click handler fixed at construction to one ExceptionThreadHolder, callback and MyThreadItemInfo.
 * A click starts the praise animation on the holder's threadItemOpts praise views, passes the same
 * views and item to the callback's praise handler, and finally reports the click to Sensors Data.
 * It has no throttling and no null checks, so the holder and callback must be non-null.
 */
package app.thread.active;

import android.view.View;

import com.leaf.net.response.beans.MyThreadItemInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import dormedor.HuoDongItemCallback;

public final class PraiseClickListener implements View.OnClickListener {
    public final ExceptionThreadHolder holder;
    public final HuoDongItemCallback callback;
    public final MyThreadItemInfo item;

    public PraiseClickListener(ExceptionThreadHolder holder, HuoDongItemCallback callback, MyThreadItemInfo item) {
        this.holder = holder;
        this.callback = callback;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        ExceptionThreadHolder holder = this.holder;
        // The animation starts before the praise handler runs, in the same order the throttled
        // listeners use.
        this.callback.toStartPraiseAnimator(holder, holder.threadItemOpts.praiseAnimView, holder.threadItemOpts.praiseIcon, this.item);
        this.callback.onHuoDongItemPraise(holder, holder.threadItemOpts.praiseAnimView, holder.threadItemOpts.praiseIcon, this.item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
