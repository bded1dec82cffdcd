/*
 * Handles a throttled tap on a recommended post in the selected-collection list: reports a
 * selected-collection click with the post's id, title and one-based position, then opens the
 * post's thread details. Both steps look up the hosting fragment through the adapter's
 * tagForUICallback provider; when that fragment is not an IQOOBaseFragment the report is skipped
 * and navigation uses the adapter's class name as the source page.
 */
package com.cymerio.bbs.pages.search;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.thread.details.NormalThreadDetailsFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.SearchRecommendInfo;

import java.util.HashMap;

import app.click.ClickForwarder;
import app.activity.ActivityProvider;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

public final class SelectedCollectionClickListener extends ClickForwarder.ThrottledClickListener {
    public final SearchNewFragment.RecommendAdapter owner;
    public final int position;
    public final SearchRecommendInfo info;

    @Override
    public final void onThrottledClick(View view) {
        // The fragment is fetched here for the report page and again below for the page name.
        ActivityProvider provider = this.owner.tagForUICallback;
        Fragment fragment = null;
        Fragment current;
        if (provider != null) {
            current = provider.getFragment();
        } else {
            current = null;
        }

        if (current != null && current instanceof IQOOBaseFragment) {
            IQOOBaseFragment baseFragment = (IQOOBaseFragment) current;
            TrackRecord record = TrackRecord.create(TrackEvent.Event_SelectedCollectionClick, baseFragment.getTechReportPage());
            int index = this.position;
            SearchRecommendInfo recommendInfo = this.info;
            synchronized (PageTracker.class) {
                // Nothing is sent for a null or already-reported record, a missing or disabled
                // event type, a negative position or a missing recommendation.
                if (record != null && !record.reported) {
                    TrackEvent event = record.type;
                    if (event != null && event.enabled && (index >= 0 && recommendInfo != null)) {
                        HashMap params = PageTracker.buildPageParams(record, null, null);
                        // Concatenation with an empty string turns the numeric id into text, e.g.
                        // 42 becomes "42".
                        String postId = "" + recommendInfo.id;
                        String title = recommendInfo.title;
                        // content_position is one-based: a row at position 0 is reported as "1",
                        // position 4 as "5".
                        index++;
                        String targetUrl = NormalThreadDetailsFragment.class.getName();
                        params.put("selected_collection_category_id", "");
                        params.put("selected_collection_category_name", "");
                        params.put("selected_collection_id", "");
                        params.put("post_id", postId);
                        params.put("content_name", title);
                        params.put("content_type", "帖子");
                        params.put("content_position", "" + index);
                        params.put("target_url", targetUrl);
                        SensorsTracker.report(record.type.code, SensorsTracker.toJsonString(params));
                    }
                }
            }
        }

        SearchNewFragment.RecommendAdapter adapter = this.owner;
        Activity activity = adapter.getActivity();
        // Unlike the report step, this reads info.id with no null check, so navigation needs a
        // non-null info.
        int id = this.info.id;
        ActivityProvider fragmentProvider = adapter.tagForUICallback;
        if (fragmentProvider != null) {
            fragment = fragmentProvider.getFragment();
        }

        String pageName;
        // instanceof already rejects null; any other fragment type falls back to the adapter's
        // class name as page name.
        if (fragment != null && fragment instanceof IQOOBaseFragment) {
            pageName = ((IQOOBaseFragment) fragment).getTechPageName();
        } else {
            pageName = SearchNewFragment.RecommendAdapter.class.getName();
        }

        PageNavigator.openThreadDetailsByTag(activity, id, pageName, "");
    }

    public SelectedCollectionClickListener(SearchNewFragment.RecommendAdapter owner, int position, SearchRecommendInfo info) {
        this.owner = owner;
        this.position = position;
        this.info = info;
    }
}
