/*
 * Forwards a click on a ranked topic row to the holder's TopicSearchCallback with the rank and
 * topic that the holder's latest bind stored on it, then reports the click to Sensors tracking.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class RankedTopicClickListener implements View.OnClickListener {
    public final TopicSearchAdapter.RankedTopicViewHolder holder;

    public RankedTopicClickListener(TopicSearchAdapter.RankedTopicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        // The fields are read at click time, so a recycled row reports the topic it shows now.
        TopicSearchAdapter.RankedTopicViewHolder viewHolder = this.holder;
        TopicSearchCallback callback = viewHolder.listener;
        if (callback != null) {
            callback.onTopicClicked(viewHolder.position, viewHolder.topicInfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
