/*
 * Fills a BitmapHolderDrawable once its image is ready: it stores the bitmap, sizes the holder's
 * bounds to the bitmap, then sets tv_remind1's text again so the text is laid out again with the
 * image at its real size instead of the empty placeholder. A resource that is not a Bitmap fails
 * the cast.
 */
package com.cymerio.bbs.pages;

import android.graphics.Bitmap;

import app.filter.RejectAllFilter;
import source.ImageDataSource;
import target.ImageTarget;

public final class ProductImageLoadListener extends RejectAllFilter {
    public final ProductImageGetter getter;
    public final MobileAuthFragment.BitmapHolderDrawable holder;

    public ProductImageLoadListener(ProductImageGetter getter, MobileAuthFragment.BitmapHolderDrawable holder) {
        this.getter = getter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        holder.bitmap = bitmap;
        holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

        getter.fragment.tv_remind1.invalidate();
        getter.fragment.tv_remind1.setText(getter.fragment.tv_remind1.getText());
        return true;
    }
}
