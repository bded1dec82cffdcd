/*
 * Supplies picture pages to a pager. Each page is an ImageView built from one banner and added to
 * the container. The view itself is the page key, so lookup and removal work by identity, and the
 * page count decides whether the pager loops.
 */
package mainpage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.leaf.net.response.beans.BannerItemData;

import java.util.List;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.banner.BaseBannerAdapter;
import banner.BannerImageAdapter;

/**
 * The looping banner of the old points tab: one picture per banner, page n shows banner
 * n % count (so the pager can start far from page 0); a tap opens the banner's type-4 link.
 */
public final class MainBannerAdapter extends BaseBannerAdapter {
    public final Activity activity;
    /**
     * Held by reference, so the count and every page read this list at call time.
     */
    public final List<BannerItemData> banners;
    public ActivityHelper.DialogSizeCallback sizeCallback;

    public MainBannerAdapter(Activity activity, List<BannerItemData> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setSizeCallback(ActivityHelper.DialogSizeCallback sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    /**
     * Sets the activityProvider field inherited from BaseBannerAdapter.
     */
    public void setUiCallback(ActivityProvider uiCallback) {
        activityProvider = uiCallback;
    }

    /**
     * Example: three banners give Integer.MAX_VALUE pages, and page 7 shows banner 7 % 3 = 1; an
     * empty list gives no pages at all.
     */
    @Override
    public int getCount() {
        // One banner does not loop; more loop through a long virtual row.
        return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItemData banner = banners.get(position % banners.size());
        ImageView imageView = BannerImageAdapter.bannerView(container, banner, activity);
        // The view fills the container in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
