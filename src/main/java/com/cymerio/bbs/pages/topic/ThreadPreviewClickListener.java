/*
 * Handles a tap on one of the latest-thread previews under a top-three ranked topic. It resolves
 * the hosting fragment's tab name and tracking page, and logs a hot-topic click carrying the
 * topic's rank, the topic and the thread. It then logs a general click tagged as a topic thread
 * item and opens the thread's detail page. TopicSearchAdapter captures the holder, rank, topic and
 * thread when it binds the preview.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.TabItem;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class ThreadPreviewClickListener implements View.OnClickListener {
    public final TopicSearchAdapter.RankedTopicViewHolder holder;
    public final SelectorTopicInfo.Threads thread;
    public final int position;
    public final SelectorTopicInfo topicInfo;

    public ThreadPreviewClickListener(TopicSearchAdapter.RankedTopicViewHolder holder, int actualPos, SelectorTopicInfo topicInfo, SelectorTopicInfo.Threads thread) {
        this.holder = holder;
        this.position = actualPos;
        this.topicInfo = topicInfo;
        this.thread = thread;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        TopicSearchAdapter.RankedTopicViewHolder viewHolder = this.holder;

        Fragment fragment = viewHolder.getFragment();
        // The tab name stays null unless the hosting fragment is a TabItem.
        String parentTabName = null;
        if (fragment != null) {
            if (fragment instanceof TabItem) {
                parentTabName = ((TabItem) fragment).getTabName();
            }
        }

        // PAGE_Empty is the route used when there is no IQOOBaseFragment to supply its own report
        // page.
        PageRoute pageRoute = PageRoute.PAGE_Empty;
        if (fragment != null && fragment instanceof IQOOBaseFragment) {
            IQOOBaseFragment baseFragment = (IQOOBaseFragment) fragment;
            pageRoute = baseFragment.getTechReportPage();
        }
        TrackRecord hotTopicClickRecord = TrackRecord.create(TrackEvent.Event_HotTopicClick, pageRoute);
        // This is the zero-based rank captured at bind time, the adapter position minus the header
        // rows.
        final int position = this.position;
        PageTracker.trackSelectorTopicClick(hotTopicClickRecord, parentTabName, position,
                topicInfo, thread);

        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null,
                ClickEvent.Click_Topic_Item_Thread, null);
        // Navigation runs after both tracking calls and passes the holder's page name as the
        // source.
        PageNavigator.openThreadDetailsByTag(viewHolder.getActivity(), thread.threadId, viewHolder.getPageName(), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
