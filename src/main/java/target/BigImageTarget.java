/*
 * Glide target that puts the loaded Drawable into an ImageView, keeping the library's default
 * behaviour unchanged.
 */
package target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows the whole loaded image in the big image view.
 */
public final class BigImageTarget extends DrawableImageViewTarget {

    public BigImageTarget(ImageView view) {
        super(view);
    }
}
