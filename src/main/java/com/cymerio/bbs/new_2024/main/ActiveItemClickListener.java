/*
 * Handles a throttled tap on one hot-campaign row in the discovery list. The tap opens the thread
 * detail page for the row's campaign id and then reports two analytics events that share one page
 * route. The campaign-list click is assembled here while holding a lock on PageTracker.class. The
 * generic button click goes through PageTracker.trackButtonClick and carries the campaign title.
 */
package com.cymerio.bbs.new_2024.main;

import org.json.JSONObject;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.thread.details.ActiveThreadDetailsFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.PublicMenus;

import app.click.ClickForwarder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import java.util.HashMap;

public final class ActiveItemClickListener extends ClickForwarder.ThrottledClickListener {
    public final IQOONewMainSubFindFragment.HotModesAdapter.HotActiveItemHolder item;

    public ActiveItemClickListener(IQOONewMainSubFindFragment.HotModesAdapter.HotActiveItemHolder item) {
        this.item = item;
    }

    @Override
    public final void onThrottledClick(View v) {
        // Taps on any view other than the row's root view are ignored, so nothing is opened or
        // tracked for them.
        if (v != item.itemView) {
            return;
        }

        // Without bound campaign data there is no id to open and no title to report, so the whole
        // click is dropped.
        if (item.hotActive == null) {
            return;
        }

        PageNavigator.openThreadDetailsByIdAlt(item.getActivity(), item.hotActive.id, item.getPageName(), "");

        /* 点击埋点 */
        Fragment fragment = item.getFragment();
        // A host fragment that is not an IQOOBaseFragment falls back to PageRoute.PAGE_Empty, so
        // both events still get a route.
        PageRoute pageRoute = fragment instanceof IQOOBaseFragment ?
                ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;
        /*
         * 发现频道活动列表点击
         */
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_CampaignListClick, pageRoute);
        int position = item.position;
        PublicMenus.HotActive hotActive = item.hotActive;
        trackCampaignListClick(trackRecord, position, hotActive);

        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Find_Active_Detail, item.hotActive.title);
    }

    /**
     * Builds and sends the campaign-list click payload. It returns silently if the record is null
     * or already reported, if its event type is missing or disabled, if the position is negative,
     * or if the campaign is null.
     */
    private static void trackCampaignListClick(TrackRecord trackRecord, int position, PublicMenus.HotActive hotActive) {
        // Locking on PageTracker.class serializes this with the other trackers in this package
        // that lock the same class while they check the reported flag and build params.
        synchronized (PageTracker.class) {
            if (trackRecord == null || trackRecord.reported) {
                return;
            }
            TrackEvent trackType = trackRecord.type;
            if (trackType == null || !trackType.enabled) {
                return;
            }
            if (position < 0 || hotActive == null) {
                return;
            }

            HashMap r = PageTracker.buildPageParams(trackRecord, null, null);

            /*
             * 点击的位置，从 1 开始
             */
            int postPosition = 1 + position;

            String postName = hotActive.title;

            int postId = hotActive.id;

            /*
             * 跳转连接
             */
            // 详情页 java 类名称
            String campaignDetailName = ActiveThreadDetailsFragment.class.getName();
            // target_url carries the detail fragment's Java class name, not a web link.
            String targetUrl = campaignDetailName;

            r.put("tab_name", "");
            r.put("content_name", postName);
            r.put("content_position", "" + postPosition);
            r.put("campaign_id", "" + postId);
            // The campaign id is written to both campaign_id and post_id.
            r.put("post_id", "" + postId);
            r.put("target_url", targetUrl);

            JSONObject data = SensorsTracker.toJsonString(r);
            // 点击事件
            String source = trackRecord.type.code;
            SensorsTracker.trackPageView(source, data);
        }
    }
}
