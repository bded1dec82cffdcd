/*
 * Handles a tap on a hot-search keyword tag: finds the tag's slot in the fragment's flow layout
 * and opens the results page for that keyword with the slot and a recommendation source label. It
 * neither saves the keyword to history nor flags the history list.
 */
package com.cymerio.bbs.pages.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.leaf.net.response.beans.HotSearchListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class HotSearchClickListener implements View.OnClickListener {
    public final SearchFragment holder;
    public final HotSearchListData.HotSearchInfo info;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        int index;
        ViewGroup parent = (ViewGroup)view.getParent();
        // The index is that of the flow layout's direct child holding the tag, whether the tag is
        // that child or nested one level inside it.
        if (parent == this.holder.flowLayout) {
            index = parent.indexOfChild(view);
        } else {
            index = this.holder.flowLayout.indexOfChild(parent);
        }

        SearchFragment section = this.holder;
        Intent intent = SearchResultActivity.createIntent(index, section.getActivity(), this.info.keyword, "为你推荐");
        section.startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public HotSearchClickListener(SearchFragment holder, HotSearchListData.HotSearchInfo info) {
        this.holder = holder;
        this.info = info;
    }
}
