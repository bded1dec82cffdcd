/*
 * Drives a looping banner ViewPager. buildItems wraps each banner record in a cached holder keyed
 * by that record, and createView returns the holder's prebuilt view. instantiateItem attaches a
 * click listener that carries the pager position. setPrimaryItem adds the view to the pager, loads
 * the image sized to the container and reports an exposure event. removePage detaches the view and
 * resets its scale type. Each holder's extra must be a BannerViewHolder and each key a
 * BannerItemData, otherwise the casts here throw.
 */
package com.cymerio.bbs.new_2024.main;

import org.json.JSONObject;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.TargeUrlItem;

import app.api.WhiteHostManager;
import image.ImageConfig;
import image.ImageLoader;
import app.pager.CachingViewAdapter;
import app.pager.LoopingViewPagerAdapter;
import app.pager.PageHolder;
import app.activity.ActivityProvider;
import target.ImageViewTarget;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends LoopingViewPagerAdapter {
    @Override
    public final void instantiateItem(ViewGroup container, int position, PageHolder item) {
        CachingViewAdapter.CachedViewHolder holder = (CachingViewAdapter.CachedViewHolder) item;

        View view = (View) holder.content;

        /* 点击跳转 */
        ViewUtils.setClickListenerClearTag(view, new BannerClickListener(this, holder, position));
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, PageHolder item, boolean isPrimary) {
        CachingViewAdapter.CachedViewHolder holder = (CachingViewAdapter.CachedViewHolder) item;

        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder.extra;
        View bannerView = bannerViewHolder.itemView;
        ImageView bannerImage = bannerViewHolder.bannerImage;

        // 添加到ViewPager
        container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PublicMenus.BannerItemData bannerData = (PublicMenus.BannerItemData) holder.key;

        // 加载图片
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();

        String imageUrl = bannerData.img_url;
        // A null or empty image URL becomes "", so the replace below never runs on null.
        if (StringUtils.isEmptyString(imageUrl)) {
            imageUrl = "";
        }

        String url = imageUrl;
        {
            // Plain http URLs are upgraded to https before the resize URL is built.
            imageUrl = imageUrl.replace("http://", "https://");

            // 按容器实际宽高比计算图片尺寸
            int w = Math.min(width, 1080);
            int h = Math.round(w / (width * 1.0f) * height);
            url = WhiteHostManager.buildResizeUrl(imageUrl, w, h, true);
        }

        Activity activity = getActivity2();

        int defaultResId = ImageConfig.defaultResId;
        int errorResId = ImageConfig.errorResId;

        ImageViewTarget target = new ImageViewTarget(bannerImage);
        target.scaleType = ImageView.ScaleType.FIT_XY;
        target.transitionEnabled = false;
        // The loader gets the resized URL but the full measured container size, and FIT_XY
        // stretches the image to fill the view.
        ImageLoader.loadImage(activity, url, defaultResId, errorResId, width, height, null, target);

        /* ads曝光埋点 */
        ActivityProvider provider = activityProvider;
        Fragment fragment = provider != null ? provider.getFragment() : null;
        PageRoute pageRoute = fragment instanceof IQOOBaseFragment ?
                ((IQOOBaseFragment) fragment).getTechReportPage() : PageRoute.PAGE_Empty;

        ViewPager pager = (ViewPager) container;

        int realCount = getRealCount();

        // Removes the leading clones and wraps around to get the real banner index. For example,
        // cloneCount 1, realCount 3 and position 4 give (4−1)%3=0, the first banner again. An
        // empty list reports index 0.
        int index = 0;
        if (realCount > 0) {
            index = (position - cloneCount) % realCount;
        }

        trackAdsExpose(bannerView, pageRoute, index, bannerData);
    }

    /**
     * Sends the banner exposure event with the same guards as the other trackers. The target link
     * is the banner's type-4 target, or null if it has none.
     */
    private static void trackAdsExpose(View bannerView, PageRoute pageRoute, int index, PublicMenus.BannerItemData banner) {
        // Ads曝光埋点
        TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_BannerExpose, pageRoute);
        synchronized (PageTracker.class) {
            if (trackRecord == null || trackRecord.reported) {
                return;
            }
            TrackEvent trackType = trackRecord.type;
            if (trackType == null || !trackType.enabled) {
                return;
            }

            HashMap r = PageTracker.buildPageParams(trackRecord, null, null);

            // 获取banner位置信息
            int bannerId = banner.id;
            String bannerImgUrl = banner.img_url;
            TargeUrlItem targetUrl = banner.getTargetByType(4);

            // 内部的点击跳转链接
            String bannerTarget = targetUrl != null ? targetUrl.url : null;

            // 展示的位置，从1开始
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

            r.put("campaign_name", "");
            r.put("banner_id", "" + bannerId);
            r.put("banner_name", "");
            r.put("banner_position", "" + bannerPosition);
            r.put("picture_url", bannerImgUrl);
            r.put("target_url", bannerTarget);
            r.put("belong_channel", channelName);
            JSONObject data = SensorsTracker.toJsonString(r);
            // 曝光事件
            String source = trackRecord.type.code;
            // The exposure is tied to bannerView and passes the target link alongside the JSON
            // payload.
            SensorsTracker.trackExposureWithSource(bannerView, source, bannerTarget, data);
        }
    }

    @Override
    public final Object createView(ViewGroup container, int position) {
        // Returns the view prepared in the holder's BannerViewHolder instead of inflating a new
        // one.
        CachingViewAdapter.CachedViewHolder holder = (CachingViewAdapter.CachedViewHolder) getItem(position);

        return ((BannerViewHolder) holder.extra).itemView;
    }

    @Override
    public final void removePage(ViewGroup container, PageHolder item) {
        // Restores FIT_XY on the image before the view is detached, so a reused holder starts with
        // the expected scale type.
        CachingViewAdapter.CachedViewHolder holder = (CachingViewAdapter.CachedViewHolder) item;

        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder.extra;
        // 重置默认图片展开方式
        bannerViewHolder.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        container.removeView(bannerViewHolder.itemView);
    }

    /**
     * Inflates the given layout under the parent and keeps its banner_img view for image loading.
     */
    public static final class BannerViewHolder extends BaseFragmentHolder {
        public final ImageView bannerImage;

        public BannerViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            this.bannerImage = (ImageView) findView(R.id.banner_img);
        }

    }

    @Override
    public final ArrayList buildItems(List array) {
        ArrayList items = new ArrayList<>();

        if (!CollectionUtils.isEmptyCollection(array)) {
            for (Object obj : array) {
                PublicMenus.BannerItemData data = (PublicMenus.BannerItemData) obj;

                PageHolder holder = new CachingViewAdapter.CachedViewHolder<>();
                holder.key = data;

                items.add(holder);
            }
        }

        return items;
    }

    @Override
    public final ArrayList getItems() {
        // Returns the adapter's current items field as is.
        return items;
    }

}
