/*
 * Handles a tap on a banner page. It reports the click, then routes to the banner's type-4 target
 * link through DeepLinkRouter. The reported position converts the pager position, clones included,
 * back to a real banner index using the adapter's cloneCount and getRealCount.
 * SensorsDataAutoTrackHelper.trackViewOnClick is called on every exit path of onClick.
 */
package com.cymerio.bbs.new_2024.main;

import org.json.JSONObject;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.TargeUrlItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.pager.CachingViewAdapter;
import app.activity.ActivityProvider;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import java.util.HashMap;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final CachingViewAdapter.CachedViewHolder item;
    /**
     * Raw ViewPager position as passed from instantiateItem, clones included.
     */
    public final int position;

    public BannerClickListener(BannerAdapter adapter, CachingViewAdapter.CachedViewHolder item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        PublicMenus.BannerItemData data = (PublicMenus.BannerItemData) item.key;
        // A banner with no data or no target list opens nothing and sends none of this listener's
        // own events.
        if (data == null || data.targe_url == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Only the type-4 target is used; a banner without one opens nothing and is not reported.
        TargeUrlItem url = data.getTargetByType(4);
        if (url == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        BannerAdapter adapter = this.adapter;
        int position = this.position;

        // 统计点击
        reportClick(position, data);

        /* 打开页面 */
        Activity activity = adapter.getActivity2();
        String targetUrl = url.url;
        ActivityProvider provider = adapter.activityProvider;
        Fragment fragment = provider != null ? provider.getFragment() : null;
        if (fragment instanceof IQOOBaseFragment) {
            ((IQOOBaseFragment) fragment).getTechPageName();
        }
        // The router gets the adapter's class name as its key and the fixed origin "Banner".
        String key = adapter.getClass().getName();
        String origin = "Banner";
        DeepLinkRouter.routeLink(activity, targetUrl, key, origin);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sends the generic banner click first, then the ads click event. The ads event is skipped
     * when its record is null or already reported, or when its event type is missing or disabled.
     */
    private void reportClick(int index, PublicMenus.BannerItemData banner) {
        ActivityProvider provider = adapter.activityProvider;
        Fragment fragment = provider != null ? provider.getFragment() : null;
        PageRoute pageRoute = fragment instanceof IQOOBaseFragment ?
                ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;

        // 点击埋点
        PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute), null, null, ClickEvent.Click_Banner, null);

        int realCount = adapter.getRealCount();
        if (realCount > 0) {
            // Maps the pager position to a real index the same way the adapter does for exposure.
            // For example, cloneCount 1 and realCount 5 turn position 6 into (6−1)%5=0, reported
            // as banner position 1. An empty adapter reports 1.
            index = (index - adapter.cloneCount) % realCount;
        } else {
            index = 0;
        }

        // ads点击埋点
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_BannerClick, pageRoute);
        synchronized (PageTracker.class) {
            if (trackRecord == null || trackRecord.reported) {
                return;
            }
            TrackEvent trackType = trackRecord.type;
            if (trackType == null || !trackType.enabled) {
                return;
            }

            HashMap r = PageTracker.buildPageParams(trackRecord, null, null);

            int bannerId = banner.id;
            String bannerImgUrl = banner.img_url;

            // 点击的位置，从1开始
            int bannerPosition = 1 + index;

            // 所属频道：首页频道 = 1、酷币商城 = 2、探索频道 = 3
            int channel = banner.category;
            String channelName = "";
            if (channel == 1) {
                channelName = "首页频道";
            } else if (channel == 2) {
                channelName = "酷币商城";
            } else if (channel == 3) {
                channelName = "探索频道";
            }

            TargeUrlItem targetUrl = banner.getTargetByType(4);
            String bannerTarget = targetUrl != null ? targetUrl.url : null;

            r.put("campaign_name", "");
            r.put("banner_id", "" + bannerId);
            r.put("banner_name", "");
            r.put("banner_position", "" + bannerPosition);
            r.put("picture_url", bannerImgUrl);
            r.put("belong_channel", channelName);
            r.put("target_url", bannerTarget);
            JSONObject data = SensorsTracker.toJsonString(r);
            String source = trackRecord.type.code;
            SensorsTracker.trackPageView(source, data);
        }
    }
}
