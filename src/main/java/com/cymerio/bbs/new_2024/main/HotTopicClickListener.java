/*
 * Handles a throttled tap on one hot-topic row in the discovery list. It reports the hot-topic
 * click and a generic button click carrying the topic content, then opens the referenced thread by
 * the topic id. Unlike the campaign row, tracking runs before navigation here.
 */
package com.cymerio.bbs.new_2024.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class HotTopicClickListener extends ClickForwarder.ThrottledClickListener {
    public final IQOONewMainSubFindFragment.HotModesAdapter.HotTopicItemHolder item;

    public HotTopicClickListener(IQOONewMainSubFindFragment.HotModesAdapter.HotTopicItemHolder item) {
        this.item = item;
    }

    @Override
    public final void onThrottledClick(View v) {
        // Taps on any view other than the row's root view are ignored.
        if (v != item.itemView) {
            return;
        }

        // Without bound topic data there is nothing to report or open, so the click is dropped.
        if (item.hotTopic == null) {
            return;
        }

        /* 点击埋点 */
        Fragment fragment = item.getFragment();
        PageRoute pageRoute = fragment instanceof IQOOBaseFragment ?
                ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_HotTopicClick, pageRoute);
        // The zero-based holder position and the topic are handed to PageTracker, which builds
        // this event's payload.
        PageTracker.trackHotTopicClick(trackRecord, item.position, item.hotTopic);

        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Find_Topic_Detail, item.hotTopic.content);

        // Navigation comes last, after both events have been sent.
        PageNavigator.openThreadDetailsFromReference(item.getActivity(), item.hotTopic.id, item.getPageName(), "");
    }
}
