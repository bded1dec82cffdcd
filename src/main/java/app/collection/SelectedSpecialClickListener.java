/*
 * Handles a tap on a whole featured-special row. It reports the click with the row's index and
 * record, then opens the special's page with the holder's page name as the source, and finally
 * hands the view to the analytics auto-tracker.
 */
package app.collection;

import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SelectedSpecialData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class SelectedSpecialClickListener implements View.OnClickListener {

    /**
     * The holder supplies the report page, the activity and the page name at click time.
     */
    public final SelectedSpecialAdapter.SelectedSpecialViewHolder holder;
    public final int position;
    public final SelectedSpecialData data;

    public SelectedSpecialClickListener(int position, SelectedSpecialAdapter.SelectedSpecialViewHolder holder, SelectedSpecialData data) {
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        TrackRecord record = TrackRecord.create(TrackEvent.Event_SelectedCollectionClick, this.holder.getReportPage());
        int itemPosition = this.position;
        SelectedSpecialData specialData = this.data;
        // A null thread marks this as a click on the special itself rather than on its thread
        // preview.
        PageTracker.trackSelectedSpecialClick(record, itemPosition, specialData, (SelectedSpecialData.Thread) null);
        // The special's id is turned into a string with StringUtils.toStringSafe before
        // navigation.
        PageNavigator.openSpecialThread(this.holder.getActivity(), StringUtils.toStringSafe(specialData.id), this.holder.getPageName(), (String) null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
