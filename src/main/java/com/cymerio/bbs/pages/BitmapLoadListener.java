/*
 * Puts the bitmap from a finished image load onto a coupon row's image view. It does so only when
 * the requested object still equals the row's current prize_pic, so a recycled row does not show a
 * stale picture.
 */
package com.cymerio.bbs.pages;

import android.graphics.Bitmap;

import source.ImageDataSource;
import app.filter.RejectAllFilter;
import target.ImageTarget;

public final class BitmapLoadListener extends RejectAllFilter {
    public final CouponAdapter.CouponViewHolder holder;
    public BitmapLoadListener(CouponAdapter.CouponViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object object, ImageTarget target,
                                   ImageDataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Bitmap without a check, so this listener only fits loads that
        // deliver a Bitmap; any other type throws ClassCastException.
        Bitmap bitmap = ((Bitmap) resource);
        // A load that ends after the holder was bound to another coupon is not shown.
        if (!object.equals(holder.coupon.prize_pic)) {
            return true;
        }
        holder.image.setImageBitmap(bitmap);
        return true;
    }
}
