/*
 * Handles a tap on the thread preview inside a featured-special row. When the record has a thread,
 * it reports the click together with that thread and opens the thread's detail page using the
 * holder's activity and page name.
 */
package app.collection;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SelectedSpecialData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class SelectedSpecialThreadClickListener implements View.OnClickListener {
    public final SelectedSpecialAdapter.SelectedSpecialViewHolder holder;
    public final SelectedSpecialData data;
    public final int position;

    public SelectedSpecialThreadClickListener(int position, SelectedSpecialAdapter.SelectedSpecialViewHolder holder, SelectedSpecialData data) {
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SelectedSpecialData specialData = this.data;
        // With no record or no thread, nothing is tracked or opened. Both branches still hand the
        // view to the analytics auto-tracker, so it sees every tap on this view.
        if (specialData != null && specialData.thread != null) {
            TrackRecord record = TrackRecord.create(TrackEvent.Event_SelectedCollectionClick, holder.getReportPage());
            // Passing the thread, where the whole-row listener passes null, lets the tracked
            // record carry which thread was tapped.
            PageTracker.trackSelectedSpecialClick(record, position, specialData, specialData.thread);
            Activity activity = holder.getActivity();
            int threadId = specialData.thread.id;
            String pageName = holder.getPageName();
            PageNavigator.openThreadDetailsByTag(activity, threadId, pageName, "");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
