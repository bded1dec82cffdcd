/*
 * Handles a throttled tap on the hot-topic "more" button. It opens the topic tab, then reports a
 * hot-topic click and a generic button click under the holder's page route.
 */
package com.cymerio.bbs.new_2024.main;

import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class HotTopicMoreClickListener extends ClickForwarder.ThrottledClickListener {
    public final IQOONewMainSubFindFragment.HotModesAdapter.HotTopicModeHolder item;

    public HotTopicMoreClickListener(IQOONewMainSubFindFragment.HotModesAdapter.HotTopicModeHolder item) {
        this.item = item;
    }

    @Override
    public final void onThrottledClick(View v) {
        // 打开话题Tab
        PageNavigator.openTopicTab(item.getActivity(), item.getPageName(), "");

        // The route comes straight from the holder's getReportPage, with no check on the fragment
        // type as the other listeners do.
        PageRoute pageRoute = item.getReportPage();

        /* 点击埋点 */
        /*
         * 点击话题 event
         */
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_HotTopicClick, pageRoute);
        // Reports the more button under the same hot-topic click event that a topic row uses, with
        // its payload built by PageTracker.
        PageTracker.trackTopicTabMore(trackRecord);

        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Find_Topic_More, null);
    }
}
