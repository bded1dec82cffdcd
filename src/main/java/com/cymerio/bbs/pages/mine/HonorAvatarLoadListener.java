/*
 * Receives the avatar load result for one rank row. It keeps the entry that was bound when the
 * load began, and applies the bitmap, or the default avatar on error, only if the holder still
 * shows that entry. Both callbacks return true.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Bitmap;

import com.cymerio.bbs.R;

import app.filter.RejectAllFilter;

public final class HonorAvatarLoadListener extends RejectAllFilter {
    public final HonorOfKingsAdapter.HonorOfKingsViewHolder holder;
    // The entry bound when the load started; a recycled holder bound to another entry ignores it.
    public final Object honor;

    public HonorAvatarLoadListener(HonorOfKingsAdapter.HonorOfKingsViewHolder holder) {
        this.holder = holder;
        // This must be built after holder.honor is set for the new entry, or the comparison below
        // would use the previous one.
        this.honor = holder.honor;
    }

    @Override
    public boolean onLoadError(engine.ImageLoadException e) {
        if (holder.honor != honor) {
            return true;
        }
        holder.avatarView.setImageResource(R.mipmap.ic_avatar_default);
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, target.ImageTarget target, source.ImageDataSource dataSource, boolean isFirstResource) {
        if (holder.honor != honor) {
            return true;
        }
        // The resource is cast to Bitmap, matching the loadBitmap call that starts this load.
        Bitmap bitmap = (Bitmap) resource;
        holder.avatarView.setImageBitmap(bitmap);
        return true;
    }
}
