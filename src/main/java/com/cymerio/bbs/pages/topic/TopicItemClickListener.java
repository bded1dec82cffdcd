/*
 * Opens TopicThreadActivity for the topic bound to a topic list row, starting it from the row
 * view's context, then reports the click to Sensors tracking.
 */
package com.cymerio.bbs.pages.topic;

import android.content.Intent;
import android.view.View;

import com.leaf.net.response.beans.TopicListData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class TopicItemClickListener implements View.OnClickListener {
    public final TopicListAdapter.TopicListViewHolder holder;
    public final TopicListData topicData;

    public TopicItemClickListener(TopicListAdapter.TopicListViewHolder topicListViewHolder, TopicListData topicData) {
        this.holder = topicListViewHolder;
        this.topicData = topicData;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        Intent intent = new Intent(holder.itemView.getContext(), TopicThreadActivity.class);
        // The topic id is passed as a string under extra_json_data; for example, id 42 becomes
        // "42".
        intent.putExtra("extra_json_data", topicData.id + "");
        holder.itemView.getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
