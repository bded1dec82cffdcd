/*
 * Binds a list of pictures to a ViewPager. The constructor wraps each picture in a PageItem.
 * instantiateItem builds a zoomable view for a page, optionally starts a thumbnail load, then
 * starts the original-image load through ImageLoader. destroyItem detaches that view again.
 * Subclasses supply the views and load targets through the abstract factory methods, and
 * onPageBound is called after each page is set up. setPrimaryItem records the visible page and
 * restarts its GIF, while recycle clears the stored original-image requests and empties the list.
 */
package com.cymerio.bbs.browse;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import image.ImageLoader;
import com.leaf.base.INoProguard;
import com.leaf.widgets.ZoomImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Adapter for a pager of pictures; each page is a PageItem created once per picture in the
 * constructor, and its views exist only between instantiateItem and destroyItem.
 */
public abstract class BasePicBrowserViewPagerAdapter<T extends ImageView, P extends BasePicBrowserViewPagerAdapter.BrowserPic> extends androidx.viewpager.widget.PagerAdapter {
    /**
     * One PageItem per picture in constructor order, so a pager position indexes it directly;
     * recycle empties it.
     */
    public final ArrayList<PageItem<T, P>> items;

    public BrowseListener listener;

    /**
     * When null, image loads use the application object as their context instead.
     */
    public host.ContextHost hostContext;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // position comes from the pager and must be below getCount, or ArrayList.get throws.
        PageItem<T, P> item = items.get(position);

        final boolean loadThumb;

        ZoomImageView imageView = createImageView(container);
        container.addView(imageView);
        item.view = imageView;
        // The view returned by findImageView is cast unchecked to T.
        item.image = (T) findImageView(imageView);
        // A thumbnail pass runs only when the picture has a non-empty thumb URL that differs from
        // its original URL; a picture whose two URLs are equal gives false here and goes straight
        // to the original load.
        loadThumb = item.picture != null && item.picture.hasThumbUrl();

        if (loadThumb && item.image != null) {
            // A previous thumbnail request stored on this image view under the thumb tag is
            // cleared if still running, so it cannot later draw into this page.
            final com.bumptech.glide.request.target.Target oldThumbRequest = ((com.bumptech.glide.request.target.Target) item.image.getTag(R.string.tag_id_for_zoom_thumb));
            if (oldThumbRequest != null && oldThumbRequest.getRequest() != null && oldThumbRequest.getRequest().isRunning()) {
                oldThumbRequest.getRequest().clear();
            }
            // Stops a GIF drawable left running on a reused view; setPrimaryItem
            // starts it again once the page is primary.
            if (item.image.getDrawable() != null && item.image.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                final com.bumptech.glide.load.resource.gif.GifDrawable anim = (com.bumptech.glide.load.resource.gif.GifDrawable) item.image.getDrawable();
                if (anim.isRunning()) {
                    anim.stop();
                }
            }

            String url = item.picture.getThumbUrl();
            final ZoomImageTarget<?> holder = createThumbHolder(item);
            // Show the placeholder centred until the thumbnail has loaded
            final Drawable placeholder = common.AppGlobals.getDrawable(resources.Drawables.placeholder);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageDrawable(placeholder);
            // The returned target is stored under the thumb tag so the next bind of this view can
            // find and cancel it.
            com.bumptech.glide.request.target.Target loadRequest = ImageLoader.load(hostContext == null ? (Application) common.AppGlobals.application : hostContext.getContext(), url, true, holder);
            item.image.setTag(R.string.tag_id_for_zoom_thumb, loadRequest);
        }
        if (item.image != null) {
            final String url = item.picture.getOriginalUrl();
            // setState ignores this call when the item is already in state 3.
            item.setState(4);
            OriginalLoadListener callback = new OriginalLoadListener(this, item);
            // The shared map is keyed by URL and holds listeners weakly; two pages with the same
            // original URL share one key, and the later put replaces the earlier entry.
            final Map<String, WeakReference<loading.LoadListener>> callbacks = loading.LoadListeners.listeners;
            callbacks.put(url, new WeakReference<>(callback));
            // The item holds the listener so it stays reachable until the load ends.
            item.loadListener = callback;
            final ZoomImageTarget<T> holder = createOriginalHolder(item);
            // When a thumbnail pass ran, the view already shows the placeholder or the thumbnail,
            // so the placeholder is set here only otherwise; the same flag, negated, is passed as
            // the third load argument.
            if (!loadThumb) {
                final Drawable placeholder = common.AppGlobals.getDrawable(resources.Drawables.placeholder);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageDrawable(placeholder);
            }
            com.bumptech.glide.request.target.Target loadRequest = ImageLoader.load(hostContext == null ? (Application) common.AppGlobals.application : hostContext.getContext(), url, !loadThumb, holder);
            item.image.setTag(R.string.tag_id_for_zoom, loadRequest);
            // Kept on the item as well as in the view tag because destroyItem drops item.image,
            // and recycle reaches requests only through items.
            item.loadRequest = loadRequest;
        }
        // Called after every bind, including one whose image view is null and which therefore
        // started no load.
        onPageBound();
        // The PageItem is the page key, which isViewFromObject, destroyItem and setPrimaryItem
        // cast back.
        return item;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page belongs to a view only while that item still refers to the view; destroyItem clears it on
        // destroy.
        return (object instanceof PageItem) && (view == ((PageItem<T, P>) object).view);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PageItem) {
            final PageItem<T, P> item = (PageItem<T, P>) object;
            // Nulling view and image makes isViewFromObject false for this item; loadRequest and
            // loadListener stay set.
            container.removeView(item.view);
            item.view = null;
            item.image = null;
        }
    }

    /**
     * The page last passed to setPrimaryItem; recycle may set it to null.
     */
    public PageItem<T, P> currentItem;

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A null object leaves currentItem null and returns; a page whose image was dropped by
        // destroyItem also returns early.
        currentItem = (PageItem<T, P>) object;
        if (currentItem == null) {
            return; 
        }
        if (currentItem.image == null) {
            return; 
        }
        final Drawable drawable = currentItem.image.getDrawable();
        if ((drawable != null) && (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
            final com.bumptech.glide.load.resource.gif.GifDrawable anim = (com.bumptech.glide.load.resource.gif.GifDrawable) drawable;
            // Starts the primary page's GIF drawable only when it is not running.
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    public interface BrowseListener {
    }

    public static final class PageItem<T extends ImageView, P extends BrowserPic> {
        public P picture;

        public View view;
        public T image;
        public com.bumptech.glide.request.target.Target loadRequest;
        public loading.LoadListener loadListener;

        /**
         * Starts at 0 in the constructor and changes only through setState.
         */
        public int state;

        public PageItem() {
            this.state = 0;
        }

        public final void setState(int newState) {
            // State 3 is final and is never replaced
            if (state == 3) {
                return;
            }
            state = newState;
            switch (newState) {
                default:
                    break;
            }
        }
    }

    public abstract void onPageBound();

    public abstract ThumbImageTarget createThumbHolder(PageItem<T, P> item);

    public abstract ZoomImageTarget<T> createOriginalHolder(PageItem<T, P> item);

    public abstract ZoomImageView createImageView(ViewGroup parent);

    public abstract ZoomImageView findImageView(View view);

    public BasePicBrowserViewPagerAdapter(ArrayList<P> dataList) 
    {
        items = new ArrayList<>();
        items.clear();
        int i = 0;
        // Each picture, in list order, gets a fresh PageItem with no view, image or request yet.
        for (int len = collections.ListUtils.size(dataList); i < len; i += 1) {
            PageItem<T, P> item = new PageItem<>();
            item.picture = dataList.get(i);
            items.add(item);
        }
    }
    
      /**
       * Only requests kept in PageItem.loadRequest, which are the original-image loads, are
       * cleared here; thumbnail requests are held only as view tags.
       */
      public void recycle() {
        // Cancel the current page's request, then the requests of all pages.
        if (currentItem != null) {
            final com.bumptech.glide.request.target.Target loadRequest = currentItem.loadRequest;
            if (loadRequest != null) {
                com.bumptech.glide.Glide.with((Application) common.AppGlobals.application).clear(loadRequest);
                currentItem = null;
            }
        }
        if (!collections.ListUtils.isEmpty(items)) {
            for (final PageItem<T,P> item : items) {
                final com.bumptech.glide.request.target.Target loadRequest = item.loadRequest;
                if (loadRequest != null) {
                    com.bumptech.glide.Glide.with((Application) common.AppGlobals.application).clear(loadRequest);
                }
            }
            // After this, getCount returns 0 until new items are added.
            items.clear();
        }
		}
	/**
	 * Data for one picture: thumbnail, original and watermark URLs, file size, position, comment
	 * count and an empty flag.
	 */
	public static class BrowserPic implements INoProguard {
        private String thumbUrl;

        private String originalUrl;
        
        private String watermarkurl;
        
        private long imageFileSize;

        private int position;
        
        private boolean empty;
        
        private int commentcount;

        
        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public long getImageFileSize() {
            return imageFileSize;
        }

        public void setImageFileSize(long imageFileSize) {
            this.imageFileSize = imageFileSize;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setWatermarkurl(String watermarkurl) {
            this.watermarkurl = watermarkurl;
        }
        public String getWatermarkurl() {
            return watermarkurl;
        }
        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        /**
         * True only when thumbUrl is non-empty and differs from originalUrl; for example, thumb
         * "a" with original "a" gives false, so instantiateItem skips the thumbnail pass.
         */
        public boolean hasThumbUrl() {
            return !text.StringUtils.isEmpty(thumbUrl) && !text.StringUtils.equals(thumbUrl, originalUrl);
        }

        /**
         * Same test on the original URL: false when it is empty or equal to the thumb URL.
         */
        public boolean hasOriginal() {
            return !text.StringUtils.isEmpty(originalUrl) && !text.StringUtils.equals(thumbUrl, originalUrl);
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        /**
         * Leaves empty and commentcount at their defaults, false and 0.
         */
        private static BrowserPic createBrowserPic(String thumbUrl, String originalUrl,String watermarkurl,long imageFileSize, int position) {
            BrowserPic pic = new BrowserPic();
            pic.setThumbUrl(thumbUrl);
            pic.setWatermarkurl(watermarkurl);
            pic.setOriginalUrl(originalUrl);
            pic.setImageFileSize(imageFileSize);
            pic.setPosition(position);
            return pic;
        }

        /**
         * All three URLs are empty and the size is 0, so both hasThumbUrl and hasOriginal return
         * false and only the empty flag marks it.
         */
        public static BrowserPic createEmptyPic(int position) {
            BrowserPic emptyPic = createBrowserPic("", "","",0, position);
            emptyPic.setEmpty(true);
            return emptyPic;
        }

        /**
         * Watermark is empty and file size 0; if the built thumb URL equals originalUrl,
         * hasThumbUrl is false and no separate thumbnail load happens.
         */
        public static BrowserPic createBrowserPic(String originalUrl, int position) {
           String thumbUrl = imageurl.ImageUrls.buildThumbUrl(originalUrl,1080,0,false);
            return createBrowserPic(thumbUrl, originalUrl,"",0, position);
        }

       
    }
}
