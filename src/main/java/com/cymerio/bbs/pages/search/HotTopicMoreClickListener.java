/*
 * Handles a throttled tap on the "more" entry of the hot-topic section: reports a hot-topic event
 * tagged with the holder's report page, then opens the topic tab from the adapter's activity with
 * the holder's page name as source.
 */
package com.cymerio.bbs.pages.search;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;
import ui.holder.BaseFragmentHolder;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class HotTopicMoreClickListener extends ClickForwarder.ThrottledClickListener {
    public final SearchNewFragment.SearchAdapter owner;
    public final SearchNewFragment.ModeViewHolder holder;

    @Override
    public final void onThrottledClick(View view) {
        // Same event type as a single hot-topic row tap; only the tracker method called differs.
        TrackEvent event = TrackEvent.Event_HotTopicClick;
        BaseFragmentHolder viewHolder = this.holder;
        PageTracker.trackHotTopicMore(TrackRecord.create(event, viewHolder.getReportPage()));
        Activity activity = this.owner.getActivity();
        String pageName = viewHolder.getPageName();
        PageNavigator.openTopicTab(activity, pageName, "");
    }

    public HotTopicMoreClickListener(SearchNewFragment.SearchAdapter owner, SearchNewFragment.ModeViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
}
