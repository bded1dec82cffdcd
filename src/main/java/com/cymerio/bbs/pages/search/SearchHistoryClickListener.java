/*
 * Handles a tap on a history tag in SearchNewFragment: saves the keyword as the newest history
 * entry, finds the tag's slot in that fragment's flow layout, marks the history list for refresh
 * and opens the results page with the slot and a history source label.
 */
package com.cymerio.bbs.pages.search;

import android.view.View;
import android.view.ViewGroup;

import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SearchHistoryClickListener implements View.OnClickListener {
    public final String keyword;
    public final SearchNewFragment holder;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        int index;
        SpManager.getIqooAgents().pushRecentItem("search_history", this.keyword);
        ViewGroup parent = (ViewGroup)view.getParent();
        // The index is that of the flow layout's direct child, whether that child is the tag or a
        // wrapper around it; indexOfChild gives -1 if neither.
        if (parent == this.holder.flowLayout) {
            index = parent.indexOfChild(view);
        } else {
            index = this.holder.flowLayout.indexOfChild(parent);
        }

        SearchNewFragment fragment = this.holder;
        fragment.needUpdateHistoryUI = true;
        fragment.startActivity(SearchResultActivity.createIntent(index, fragment.getActivity(), this.keyword, "历史搜索"));

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public SearchHistoryClickListener(SearchNewFragment holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }
}
