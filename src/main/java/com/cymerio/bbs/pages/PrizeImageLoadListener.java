/*
 * Puts a loaded prize picture into its PrizeAdapter row, unless the row has been rebound to
 * another prize in the meantime.
 */
package com.cymerio.bbs.pages;

import android.graphics.Bitmap;

import app.filter.RejectAllFilter;
import source.ImageDataSource;
import target.ImageTarget;

public final class PrizeImageLoadListener extends RejectAllFilter {
    public final PrizeAdapter.PrizeViewHolder holder;

    public PrizeImageLoadListener(PrizeAdapter.PrizeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource source, boolean isFirstResource) {
        // The resource is assumed to be a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        // A load that ends after the holder was bound to another prize is not shown.
        if (!model.equals(holder.prize.prize_pic)) {
            // Returns true in both branches; the bitmap is only shown by the setImageBitmap call
            // below.
            return true;
        }
        holder.image.setImageBitmap(bitmap);
        return true;
    }
}
