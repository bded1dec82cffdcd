/*
 * Handles a throttled tap on the "more" button of the hot-campaign section. It opens the lottery
 * tab at its default index, then reports a campaign-list click and a generic button click under
 * the same page route. The campaign-list payload is built here with fixed values while holding a
 * lock on PageTracker.class.
 */
package com.cymerio.bbs.new_2024.main;

import org.json.JSONObject;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.huodong.HuoDongFragment;
import com.cymerio.bbs.thread.thread_active.LotteryTabActivity;
import com.cymerio.bbs.utils.PageNavigator;

import app.click.ClickForwarder;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import java.util.HashMap;

public final class ActiveMoreClickListener extends ClickForwarder.ThrottledClickListener {
    public final IQOONewMainSubFindFragment.HotModesAdapter.HotActiveModeHolder item;

    public ActiveMoreClickListener(IQOONewMainSubFindFragment.HotModesAdapter.HotActiveModeHolder item) {
        this.item = item;
    }

    @Override
    public final void onThrottledClick(View v) {
        // Navigation happens first, so the page still opens even when tracking is disabled or has
        // already been reported.
        PageNavigator.openLotteryTab(item.getActivity(), LotteryTabActivity.DEFAULT_TAB_INDEX, item.getPageName(), "");

        /* 点击埋点 */
        Fragment fragment = item.getFragment();
        PageRoute pageRoute = fragment instanceof IQOOBaseFragment ?
                ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;
        /*
         * 发现频道活动更多按钮点击
         */
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_CampaignListClick, pageRoute);
        trackHotActiveMore(trackRecord);

        // The generic click carries no content name, unlike the row click, which sends the
        // campaign title.
        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Find_Active_More, null);
    }

    /**
     * Uses the same guards as the row click, except for the position and content checks, because
     * every value here is fixed.
     */
    private static void trackHotActiveMore(TrackRecord trackRecord) {
        synchronized (PageTracker.class) {
            if (trackRecord == null || trackRecord.reported) {
                return;
            }
            TrackEvent trackType = trackRecord.type;
            if (trackType == null || !trackType.enabled) {
                return;
            }

            HashMap r = PageTracker.buildPageParams(trackRecord, null, null);

            /*
             * 点击的位置：更多按钮固定为 1
             */
            int postPosition = 1;

            String postName = "更多";

            /*
             * 活动 id 跟 post id 一样，为空
             */
            String postId = "";

            /*
             * 跳转连接：活动列表页 java 类名称
             */
            String campaignDetailName = HuoDongFragment.class.getName();
            // target_url reports the HuoDongFragment class name.
            String targetUrl = campaignDetailName;

            r.put("tab_name", "");
            r.put("content_name", postName);
            r.put("content_position", "" + postPosition);
            r.put("campaign_id", postId);
            r.put("post_id", postId);
            r.put("target_url", targetUrl);

            JSONObject data = SensorsTracker.toJsonString(r);
            // 点击事件
            String source = trackRecord.type.code;
            SensorsTracker.trackPageView(source, data);
        }
    }
}
