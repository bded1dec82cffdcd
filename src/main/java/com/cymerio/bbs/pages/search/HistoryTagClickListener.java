/*
 * Handles a tap on a search-history tag: saves the keyword as the newest history entry, finds the
 * tag's slot in the fragment's flow layout, marks the history list for refresh and opens the
 * results page with that slot and a history source label.
 */
package com.cymerio.bbs.pages.search;

import android.view.View;
import android.view.ViewGroup;

import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class HistoryTagClickListener implements View.OnClickListener {
    public final String keyword;
    public final SearchFragment tagHolder;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SpManager.getIqooAgents().pushRecentItem("search_history", this.keyword);
        ViewGroup parent = (ViewGroup)view.getParent();
        int index;
        // A tag may sit directly in the flow layout or inside a wrapper that does; either way the
        // index is that of the layout's direct child, and indexOfChild gives -1 if neither
        // matches.
        if (parent == this.tagHolder.flowLayout) {
            index = parent.indexOfChild(view);
        } else {
            index = this.tagHolder.flowLayout.indexOfChild(parent);
        }

        SearchFragment fragment = this.tagHolder;
        fragment.needUpdateHistoryUI = true;
        fragment.startActivity(SearchResultActivity.createIntent(index, fragment.getActivity(), this.keyword, "历史搜索"));


        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public HistoryTagClickListener(SearchFragment tagHolder, String keyword) {
        this.tagHolder = tagHolder;
        this.keyword = keyword;
    }
}
