/*
 * Handles a tap on a search-recommendation row: once its view holder has been bound to a
 * recommendation, opens that thread's details by id, using the holder's activity and page name.
 */
package com.cymerio.bbs.pages.search;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.utils.PageNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class RecommendItemClickListener implements View.OnClickListener {
    public final SearchRecommendAdapter.RecommendViewHolder holder;

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SearchRecommendAdapter.RecommendViewHolder viewHolder = this.holder;
        // recommendInfo is null until bindHolder sees data for this row, so an unbound tap only
        // records the click.
        if (viewHolder.recommendInfo != null) {
            Activity activity = viewHolder.getActivity();
            int id = viewHolder.recommendInfo.id;
            String pageName = viewHolder.getPageName();
            PageNavigator.openThreadDetailsByTag(activity, id, pageName, "");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public RecommendItemClickListener(SearchRecommendAdapter.RecommendViewHolder holder) {
        this.holder = holder;
    }
}
