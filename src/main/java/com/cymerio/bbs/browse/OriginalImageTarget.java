/*
 * Handles a page's full-size image. On success it tags the view as having its original loaded,
 * clears a still-running request stored under tag_id_for_zoom, and shows the drawable fitted to
 * the window with a zoom ceiling derived from the image height. On failure it only marks the page
 * as error and keeps whatever picture is already shown.
 */
package com.cymerio.bbs.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.leaf.widgets.ZoomImageView;

import density.DensityUtils;
import logging.AppLogger;
import com.bumptech.glide.request.target.Target;
import source.ImageDataSource;
import engine.ImageLoadException;

public class OriginalImageTarget
        extends ZoomImageTarget {

    public final PicBrowseFragment.PicBrowseAdapter pagerAdapter;
    public final BrowsePagerAdapter.PageItem<ZoomImageView, ? extends BrowserPicItem> item;

    public OriginalImageTarget(PicBrowseFragment.PicBrowseAdapter pagerAdapter,
                               BrowsePagerAdapter.PageItem<ZoomImageView, ? extends BrowserPicItem> item) {
        super(item.image);

        this.pagerAdapter = pagerAdapter;
        this.item = item;
    }

    @Override
    public final void setImage(Drawable resource) {
        AppLogger.debug(getClass().getName() + " " + " ");
        ZoomImageView imageView = this.imageView;
        int windowWidth = DensityUtils.getWindowSize()[0];
        int windowHeight = DensityUtils.getWindowSize()[1];
        // Example: on a 1080x2340 window, a 540x4680 image gives scaleW 2.0 and scaleH
        // 4680/2340*2.0 = 4.0, so the ceiling is 4. A 1080x1080 image gives about 0.46, so the
        // floor of 3 applies.
        float scaleW = windowWidth * 1.0f / resource.getIntrinsicWidth();
        float scaleH = resource.getIntrinsicHeight() * 1.0f / windowHeight * scaleW;
        float maxScale = scaleH;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(resource);
        imageView.setMaxScale(Math.max(3, maxScale));
        AppLogger.debug(getClass().getName() + " " + " ");
    }

    @Override
    public final boolean onLoadFailed(ImageLoadException e) {
        // Unlike the base class, no placeholder replaces the thumbnail here. setState leaves an
        // already failed page unchanged.
        if (item != null) {
            item.setState(BrowsePagerAdapter.DOWNLOAD_STATE_ERROR);
            BrowsePagerAdapter.BrowseStateListener listener = pagerAdapter.stateListener;
            if (listener != null) {
                final BrowsePagerAdapter.PageItem pageItem = listener.getCurrentPageItem();
            }
        }
        return true;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, target.ImageTarget target,
                     ImageDataSource dataSource, boolean isFirstResource) {
        // item.image is null once destroyItem has run, so the loaded marker is set only while the
        // page still exists.
        View loadedImage = item.image;
        if (loadedImage != null) {
            loadedImage.setTag(R.string.tag_id_for_zoom_original_loaded,
                    item);
        }

        // Whatever request is stored under tag_id_for_zoom for this view is cleared if it is still
        // running, before the drawable is shown.
        target.ImageTarget oldLoad = (target.ImageTarget) imageView.getTag(R.string.tag_id_for_zoom);
        Target<?> oldTarget = oldLoad == null ? null : oldLoad.target;
        if (oldTarget != null && oldTarget.getRequest() != null && oldTarget.getRequest().isRunning()) {
            oldTarget.getRequest().clear();
        }
        BrowsePagerAdapter.BrowseStateListener listener = pagerAdapter.stateListener;
        if (listener != null) {
            final BrowsePagerAdapter.PageItem pageItem = listener.getCurrentPageItem();
        }
        super.showDrawable((Drawable) resource);
        return true;
    }
}
