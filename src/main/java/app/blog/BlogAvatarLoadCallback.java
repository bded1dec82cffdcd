/*
 * Shows a loaded image in the bound row's avatar view, or the default avatar drawable when loading
 * fails; both image-load callbacks return true and do nothing more.
 */
package app.blog;

import android.graphics.Bitmap;

import app.filter.RejectAllFilter;
import com.cymerio.bbs.R;
import engine.ImageLoadException;
import source.ImageDataSource;
import target.ImageTarget;

public final class BlogAvatarLoadCallback extends RejectAllFilter {

    public final BlogItemViewHolder holder;

    public BlogAvatarLoadCallback(BlogItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Object front, Object model, ImageTarget target, ImageDataSource ds, boolean first) {
        // The cast expects the loaded resource to be a Bitmap; any other type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) front;
            holder.avatar.setImageBitmap(bitmap);
            return true;
    }

    @Override
    public final boolean onLoadError(ImageLoadException e) {
        holder.avatar.setImageResource(R.mipmap.ic_avatar_default);
        return true;
    }
}
