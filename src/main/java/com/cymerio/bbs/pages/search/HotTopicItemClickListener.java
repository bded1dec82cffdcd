/*
 * Handles a throttled tap on one hot-topic row: reports a hot-topic click event carrying the row's
 * position and topic, then opens that topic's thread page from the adapter's activity. The view
 * holder supplies both the report page for tracking and the page name handed on to navigation.
 */
package com.cymerio.bbs.pages.search;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.PublicMenus;

import app.click.ClickForwarder;
import ui.holder.BaseFragmentHolder;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class HotTopicItemClickListener extends ClickForwarder.ThrottledClickListener {
    public final SearchNewFragment.HotTopicAdapter owner;
    public final SearchNewFragment.RankViewHolder holder;
    /**
     * Captured once at construction and never re-read, so the tracker gets the position the row
     * had when this listener was created.
     */
    public final int position;
    public final PublicMenus.HotTopicInfo info;

    @Override
    public final void onThrottledClick(View view) {
        BaseFragmentHolder viewHolder = this.holder;
        PageRoute page = viewHolder.getReportPage();
        TrackRecord record = TrackRecord.create(TrackEvent.Event_HotTopicClick, page);
        int index = this.position;
        PublicMenus.HotTopicInfo topicInfo = this.info;
        PageTracker.trackHotTopicItem(record, index, topicInfo);
        Activity activity = this.owner.getActivity();
        int id = topicInfo.id;
        String pageName = viewHolder.getPageName();
        PageNavigator.openTopicThread(activity, id, pageName, "");
    }

    public HotTopicItemClickListener(SearchNewFragment.HotTopicAdapter owner, SearchNewFragment.RankViewHolder holder, int position, PublicMenus.HotTopicInfo info) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.info = info;
    }
}
