/*
 * Handles a throttled tap on the "more" entry of the selected-collection section: builds and sends
 * a selected-collection click event inline, then opens the selected-special page. The event
 * carries "更多" as content name and type, position 1, empty collection and post ids, and the
 * selected-special fragment class name as its target.
 */
package com.cymerio.bbs.pages.search;

import android.app.Activity;
import android.view.View;

import com.cymerio.bbs.pages.special.SelectedSpecialFragment;
import com.cymerio.bbs.utils.PageNavigator;

import java.util.HashMap;

import app.click.ClickForwarder;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class MoreSpecialClickListener extends ClickForwarder.ThrottledClickListener {
    public final SearchNewFragment.SearchAdapter owner;
    public final SearchNewFragment.ModeViewHolder collectionHolder;

    @Override
    public final void onThrottledClick(View view) {
        TrackRecord record = TrackRecord.create(TrackEvent.Event_SelectedCollectionClick, this.collectionHolder.getReportPage());
        // Building and sending happen under the PageTracker class lock, as in the other reporting
        // listeners here, and are skipped when the record is null, already reported, or its event
        // type is missing or disabled.
        synchronized (PageTracker.class) {
            if (record != null && !record.reported) {
                TrackEvent event = record.type;
                if (event != null && event.enabled) {
                    HashMap params = PageTracker.buildPageParams(record, null, null);
                    String targetUrl = SelectedSpecialFragment.class.getName();
                    // Keys that have no value for a "more" entry are still sent, as empty strings.
                    params.put("selected_collection_category_id", "");
                    params.put("selected_collection_category_name", "");
                    params.put("selected_collection_id", "");
                    params.put("post_id", "");
                    params.put("content_name", "更多");
                    params.put("content_type", "更多");
                    params.put("content_position", "1");
                    params.put("target_url", targetUrl);
                    // Navigation below runs whether or not the event was sent.
                    SensorsTracker.report(record.type.code, SensorsTracker.toJsonString(params));
                }
            }
        }

        Activity activity = this.owner.getActivity();
        String pageName = this.collectionHolder.getPageName();
        PageNavigator.openSelectedSpecial(activity, pageName, "");
    }

    public MoreSpecialClickListener(SearchNewFragment.SearchAdapter owner, SearchNewFragment.ModeViewHolder collectionHolder) {
        this.owner = owner;
        this.collectionHolder = collectionHolder;
    }
}
