/*
 * Load target that LuckDrawItemView hands to ImageLoader; it wraps an ImageView and passes each
 * delivered bitmap straight to ImageLoadOptions.
 */
package com.cymerio.bbs.widgets.luckdraw;

import android.graphics.Bitmap;
import android.widget.ImageView;

import imageload.ImageLoadOptions;

public final class ImageTarget extends ImageLoadOptions {
    @Override
    public void setResource(Bitmap resource) {
        super.setResource(resource);
    }

    public ImageTarget(ImageView imageView) {
        super(imageView);
    }
}
