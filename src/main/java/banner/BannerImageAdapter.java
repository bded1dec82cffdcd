/*
 * Adapter for a looping view pager of banners. buildItems wraps each banner object in a
 * CachedViewHolder keyed by that object, and createView reads the key back for a position and
 * builds its ImageView. bannerView loads the picture and adds a tap handler that routes the
 * banner's target link through DeepLinkRouter, passing the activity's class name and "Banner".
 */
package banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymerio.bbs.utils.DeepLinkRouter;
import com.leaf.net.response.beans.BannerItemData;
import com.leaf.net.response.beans.TargeUrlItem;

import java.util.ArrayList;
import java.util.List;

import app.pager.CachingViewAdapter;
import app.pager.LoopingViewPagerAdapter;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import image.ImageLoader;
import imageload.ImageLoadOptions;

/**
 * The old main index's banner pages: one picture per banner; a tap opens the banner's type-4 link.
 */
public final class BannerImageAdapter extends LoopingViewPagerAdapter {

    @Override
    public ArrayList buildItems(List data) {
        ArrayList items = new ArrayList<>();
        int size = CollectionUtils.sizeOf(data);
        for (int i = 0; i < size; i++) {
            CachingViewAdapter.CachedViewHolder<Object> holder = new CachingViewAdapter.CachedViewHolder<>();
            // There is one holder per element, in list order, and each holds the element itself as
            // its key and no view yet.
            holder.key = data.get(i);
            items.add(holder);
        }
        return items;
    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    @Override
    public Object createView(ViewGroup container, int position) {
        // The cast expects items built from BannerItemData; any other key type fails here with
        // ClassCastException.
        return bannerView(container, (BannerItemData) getItem(position).key, getActivity2());
    }

    /** One banner's picture; a tap opens the banner's type-4 link from the activity. */
    public static ImageView bannerView(ViewGroup container, final BannerItemData banner, final android.app.Activity activity) {
        ImageView imageView = new ImageView(container.getContext());
        ImageLoadOptions options = new ImageLoadOptions(imageView);
        // FIT_XY stretches the picture to the view's bounds in both directions, without keeping
        // its aspect ratio.
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.load(container.getContext(), banner.getImg_url(), options);
        ViewUtils.setClickListenerClearTag(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up at tap time. A banner whose getTargeUrl is null, or whose
                // lookup for 4 gives null, ignores the tap.
                TargeUrlItem target = banner.getTargeUrl() != null ? banner.getTargeUrl().get(4) : null;
                if (target != null) {
                    DeepLinkRouter.routeLink(activity, target.url, activity.getClass().getName(), "Banner");
                }
            }
        });
        return imageView;
    }
}
