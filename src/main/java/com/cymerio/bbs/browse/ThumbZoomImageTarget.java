/*
 * Zoom-view target for one pager page. setImage shows a drawable fitted to the screen and sets the
 * zoom ceiling from the image's proportions. onResourceReady shows a loaded drawable unless the
 * view's zoom-original tag already holds this page item. The holder is the PageItem whose image
 * view goes to the base class, so the tag check compares against the page that owns that view.
 */
package com.cymerio.bbs.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.browse.BrowsePagerAdapter.PageItem;
import com.leaf.widgets.ZoomImageView;

import density.DensityUtils;
import logging.AppLogger;
import com.bumptech.glide.request.target.Target;
import source.ImageDataSource;

/**
 * Zoom target tied to one page item; the holder is kept so onResourceReady can compare it with the
 * view's tag.
 */
public class ThumbZoomImageTarget extends ZoomImageTarget {
    public final PageItem<ZoomImageView, ? extends BrowserPicItem> holder;

    public ThumbZoomImageTarget(PageItem<ZoomImageView, ? extends BrowserPicItem> holder) {
        super(holder.image);
        this.holder = holder;
    }

    @Override
    public final void setImage(Drawable image) {
        final Drawable originImage = image;
        ZoomImageView imageView = this.imageView;
        AppLogger.logDebug(getClass().getName()+"  ");
        // getScreenSize is read as width at index 0 and height at index 1.
        int screenWidth = DensityUtils.getScreenSize()[0];
        int screenHeigth = DensityUtils.getScreenSize()[1];

        // rate scales the image to screen width; maxScale is the scaled image height over screen
        // height. Example: 1080x2340 screen, 1080x4680 image gives rate 1.0 and maxScale 2.0, so
        // the floor of 3.0 applies.
        final float rate = screenWidth * 1.0f / originImage.getIntrinsicWidth();
        final float maxScale = originImage.getIntrinsicHeight() * 1.0f / screenHeigth * rate;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(originImage);
        // Tall images raise the ceiling above the 3.0 floor. Example: a 1080x8640 image on a
        // 1080x2340 screen gives rate 1.0 and maxScale 8640/2340 ≈ 3.69, which is used.
        imageView.setMaxScale(Math.max(3.0f, maxScale));
        AppLogger.logDebug(getClass().getName()+"  ");
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, final target.ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {

        final Drawable drawable = (Drawable) resource;
        View view = imageView;
        // With no view the tag is null, which never equals the non-null holder, so showDrawable
        // still runs. The comparison below is by identity, not equals.
        Object tag = view == null ? null : imageView.getTag(R.string.tag_id_for_zoom_original_loaded);
        // skip when the view is already tagged as showing this item's original image
        if (holder != tag) {
            super.showDrawable(drawable);
        }

        // Reports the resource as handled even when the drawable was skipped.
        return true;
    }

}
