/*
 * Pages through a list of pictures, wrapping each in a PageItem that carries its data, page view,
 * image view, load request and download state. instantiateItem builds a page through
 * createPhotoView and bindImageView, then loadItem loads the thumbnail (when there is one) and the
 * original image into it through targets made by the subclass. setPrimaryItem records the shown
 * page in currentItem and restarts its animation. release clears every stored request and empties
 * the list.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.widgets.ZoomImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.res.AppContext;
import app.activity.ActivityProvider;
import android.graphics.drawable.Animatable;
import app.text.CollectionUtils;
import image.ImageConfig;
import androidx.viewpager.widget.PagerAdapter;
import image.net.ProgressListener;
import image.net.ResponseInterceptor;
import com.bumptech.glide.request.target.Target;

public abstract class BrowsePagerAdapter<T extends ImageView, P extends BrowserPicItem>  extends PagerAdapter {
    /**
     * Set by setPrimaryItem, so it may be null before the pager picks a page and after release.
     */
    public PageItem currentItem;

    public BrowseStateListener stateListener;

    /**
     * Gives image loads their context; when null, the application context is used.
     */
    public ActivityProvider loaderProvider;

    /**
     * Holds one PageItem per input element in input order, so a pager position indexes it
     * directly.
     */
    public final ArrayList<PageItem> items = new ArrayList<>();

    public BrowsePagerAdapter(List<P> data){
        items.clear();
        int count = CollectionUtils.sizeOf(data);
        for (int i = 0; i < count; i++) {
            PageItem item = new PageItem<>();
            item.data = data.get(i);
            items.add(item);
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PageItem) {
            PageItem item = (PageItem) object;
            container.removeView(item.view);
            item.view = null;
            item.image = null;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        PageItem item = items.get(position);
        LivePhotoView view = createPhotoView(container);
        container.addView(view);
        item.view = view;
        item.image = bindImageView(item, view);
        loadItem(container, item);
       return item;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return object instanceof PageItem
                && view == ((PageItem) object).view;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Starts an Animatable drawable that is not running, so an animated image plays when its
        // page becomes primary. A null key still resets currentItem.
        PageItem item = (PageItem)object;
        currentItem = item;
        if (null == item) {
            return;
        }
        ImageView img = item.image;
        if (null == img) {
            return;
        }
        Drawable needAnim = img.getDrawable();
        if (needAnim != null) {
            if (needAnim instanceof Animatable) {
                Animatable drawable = (Animatable)needAnim;
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            }
        }
    }

    /**
     * In the thumbnail phase it clears a running request stored under tag_id_for_zoom_thumb, stops
     * a running animation, shows the placeholder and stores the new request in that tag. In the
     * original phase it marks the page loading, registers a PageLoadListener for the original URL,
     * and keeps the request in tag_id_for_zoom and in item.loadRequest, which release clears.
     */
    public void loadItem(ViewGroup container, PageItem item) {
        boolean hasThumb = item.data != null && item.data.hasThumbUrl();
        if (hasThumb) {
            ImageView thumbImage = item.image;
            if (thumbImage != null) {
                target.ImageTarget oldThumbLoad = (target.ImageTarget) thumbImage.getTag(R.string.tag_id_for_zoom_thumb);
                Target<?> oldThumbTarget = oldThumbLoad == null ? null : oldThumbLoad.target;
                // Reading the last request back from the tag means an older thumbnail load cannot
                // finish over the new one when loadItem runs again for this view.
                if (oldThumbTarget != null && oldThumbTarget.getRequest() != null
                        && oldThumbTarget.getRequest().isRunning()) {
                    oldThumbTarget.getRequest().clear();
                }
                Drawable thumbDrawable = thumbImage.getDrawable();
                if (thumbDrawable != null) {
                    if (thumbDrawable instanceof Animatable) {
                        Animatable drawable = (Animatable) thumbDrawable;
                        if (drawable.isRunning()) {
                            drawable.stop();
                        }
                    }
                }
                String thumbUrl = item.data.getThumbUrl();
                ImageTarget thumbTarget = createThumbTarget(item);
                // 加载前先显示占位图
                Drawable loading = AppContext.getDrawable(ImageConfig.placeholderRes);
                thumbTarget.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumbTarget.imageView.setImageDrawable(loading);
                thumbImage.setTag(R.string.tag_id_for_zoom_thumb,
                        ImageLoadUtils.loadForBrowse(null == loaderProvider ? (Application) AppContext.context : loaderProvider.getContext(),
                                thumbUrl, true, thumbTarget));
            }
        }
        ImageView image = item.image;
        if (image != null) {
            String url = item.data.getOriginalUrl();
            // A page already in DOWNLOAD_STATE_FAIL keeps that state, since setState ignores
            // writes after a failure.
            item.setState(DOWNLOAD_STATE_LOADING_ANIM);
            BrowseStateListener stateListener = this.stateListener;
            if (stateListener != null) {
                final PageItem pageItem = stateListener.getCurrentPageItem();
            }
            PageLoadListener loadListener = new PageLoadListener(this, item);
            // Held by the page so the weakly registered listener lives as long as the load.
            item.progressListener = (ProgressListener) loadListener;
            ResponseInterceptor.listeners.put(url, new WeakReference<>((ProgressListener) loadListener));
            ImageTarget target = createOriginalTarget(item);
            // With a thumbnail the placeholder is already up, so it is set here only when there is
            // no thumbnail, and the same flag goes to loadForBrowse.
            if (!hasThumb) {
                Drawable loading = AppContext.getDrawable(ImageConfig.placeholderRes);
                target.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                target.imageView.setImageDrawable(loading);
            }
            target.ImageTarget request = ImageLoadUtils.loadForBrowse(null == loaderProvider ? (Application) AppContext.context : loaderProvider.getContext(), url,
                   !hasThumb, target);
            image.setTag(R.string.tag_id_for_zoom, request);
            item.loadRequest = request;
        }
        this.onItemsLoaded();
    }

    /**
     * Clears the current page's request, then every page's, through the application context.
     * currentItem is reset only when it had a request, and getCount returns 0 afterward.
     */
    public void release() {
        if (currentItem != null && currentItem.loadRequest != null) {
            Glide.with((Application) AppContext.context).clear(currentItem.loadRequest.target);
            currentItem = null;
        }
        if (!CollectionUtils.isEmptyCollection(items)) {
            for (PageItem item : items) {
                if (item.loadRequest != null) {
                    Glide.with((Application) AppContext.context).clear(item.loadRequest.target);
                }
            }
            items.clear();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public abstract ImageTarget createThumbTarget(PageItem item);

    public abstract ImageTarget createOriginalTarget(PageItem item);

    public abstract ZoomImageView bindImageView(PageItem item, View view);

    public abstract LivePhotoView createPhotoView(ViewGroup container);

    public abstract void onItemsLoaded();

    /**
     * These are the values of PageItem.state; a new PageItem starts at READY.
     */
    static final int DOWNLOAD_STATE_READY = 0x00;

    static final int DOWNLOAD_STATE_ERROR = 0x02;

    static final int DOWNLOAD_STATE_FAIL = 0x03;

    static final int DOWNLOAD_STATE_LOADING_ANIM = 0x04;

    static final int DOWNLOAD_STATE_FINISH = 0x06;

    public interface BrowseStateListener {

        BrowsePagerAdapter.PageItem getCurrentPageItem();
    }

    /**
     * view and image exist only between instantiateItem and destroyItem, while data, state and
     * loadRequest outlive them.
     */
    public static final class PageItem<T extends ImageView, P extends BrowserPicItem> {
        public P data;
        public View view;
        public T image;
        public target.ImageTarget loadRequest;
        public ProgressListener progressListener;
        public int state = DOWNLOAD_STATE_READY;

        /**
         * Direct writes to state, such as the one PageLoadListener.onProgress makes on finish,
         * bypass this guard.
         */
        public final void setState(int state) {
            if (this.state == DOWNLOAD_STATE_FAIL) {
                // 下载失败状态暂时不可再次覆盖
                return;
            } else {
                this.state = state;
            }
        }
    }

}
