/*
 * Handles a tap on a search-history tag in the topic search fragment. It stores the keyword as the
 * newest entry under the topic search history key, writes it into the fragment's searchKeyword and
 * search box, and requests results for it. The click is reported to Sensors tracking last.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;
import android.view.ViewGroup;

import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SearchHistoryTagClickListener implements View.OnClickListener {
    public final SearchTopicActivity.SearchTopicFragment holder;
    public final String keyword;

    public SearchHistoryTagClickListener(SearchTopicActivity.SearchTopicFragment holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        final String keyword = this.keyword;
        SpManager.getIqooAgents().pushRecentItem("search_history_of_topic", keyword);
        // A tag is either a direct child of flowLayout or nested in a view that is, so the index
        // is taken from whichever view is flowLayout's direct child.
        final ViewGroup tv_tag = (ViewGroup) view.getParent();
        final SearchTopicActivity.SearchTopicFragment holder = this.holder;
        final int idx;
        if (tv_tag == holder.flowLayout) {
            idx = holder.flowLayout.indexOfChild(view);
        } else {
            idx = holder.flowLayout.indexOfChild(tv_tag);
        }
        holder.searchKeyword = keyword;
        holder.v_search.searchEdit.setText(holder.searchKeyword);
        holder.requestSearchResult(keyword);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
