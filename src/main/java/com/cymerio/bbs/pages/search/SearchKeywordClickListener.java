/*
 * Handles a tap on a recommended keyword tag in SearchNewFragment: finds the tag's slot in the
 * fragment's flow layout and opens the results page for the item's keyword with that slot and a
 * recommendation source label, leaving search history untouched.
 */
package com.cymerio.bbs.pages.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.leaf.net.response.beans.PublicMenus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class SearchKeywordClickListener implements View.OnClickListener {
    public final PublicMenus.SearchKeywordItemData data;
    public final SearchNewFragment holder;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        int index;
        ViewGroup parent = (ViewGroup) view.getParent();
        // A tag nested one level inside a wrapper is located through that wrapper, so the slot
        // counts direct children of the flow layout, or is -1 otherwise.
        if (parent == this.holder.flowLayout) {
            index = parent.indexOfChild(view);
        } else {
            index = this.holder.flowLayout.indexOfChild(parent);
        }

        SearchNewFragment section = this.holder;
        Intent intent = SearchResultActivity.createIntent(index, section.getActivity(), this.data.keyword, "为你推荐");
        section.startActivity(intent);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public SearchKeywordClickListener(SearchNewFragment holder, PublicMenus.SearchKeywordItemData data) {
        this.holder = holder;
        this.data = data;
    }
}
