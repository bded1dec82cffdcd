/*
 * Handles a tap on a history tag in the thread-tab topic search. It pushes the keyword as the
 * newest item under the thread search history key, copies it into the fragment's keyword field and
 * search box, and uses it to request results. The click is reported to Sensors tracking last.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;
import android.view.ViewGroup;

import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ThreadTabSearchHistoryTagClickListener implements View.OnClickListener {
    public final SearchTopicThreadTabActivity.SearchTopicThreadTabFragment holder;
    public final String keyword;

    public ThreadTabSearchHistoryTagClickListener(SearchTopicThreadTabActivity.SearchTopicThreadTabFragment holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        final String keyword = this.keyword;
        SpManager.getIqooAgents().pushRecentItem("search_history_of_topic_thread", keyword);
        // A tag is either a direct child of flowLayout or nested in one, so the index comes from
        // whichever view is the direct child.
        final ViewGroup tv_tag = (ViewGroup) view.getParent();
        final SearchTopicThreadTabActivity.SearchTopicThreadTabFragment holder = this.holder;
        final int idx;
        if (tv_tag == holder.flowLayout) {
            idx = holder.flowLayout.indexOfChild(view);
        } else {
            idx = holder.flowLayout.indexOfChild(tv_tag);
        }
        holder.keyword = keyword;
        holder.v_search.searchEdit.setText(holder.keyword);
        holder.requestSearchResult(keyword);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
