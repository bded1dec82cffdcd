/*
 * Shows a loaded image in a zoomable view. An image narrower than a fifth of the window is centred
 * without upscaling, with a zoom ceiling of 3. A wider image fits the window, with a ceiling
 * derived from its height relative to the window.
 */
package com.cymerio.bbs.browse;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.leaf.widgets.ZoomImageView;

import density.DensityUtils;

public class ZoomImageTarget extends ImageTarget<ZoomImageView> {

    public ZoomImageTarget(ZoomImageView imageView) {
        super(imageView);
    }

    @Override
    public void setImage(Drawable resource) {
        ZoomImageView imageView = this.imageView;
        // On a 1080-wide window the cutoff is 216 pixels. For a 1080x2340 window and a 540x4680
        // image, the wide branch gives scaleW 2.0 and a ceiling of 4680/2340*2.0 = 4.0.
        if (resource.getIntrinsicWidth() < DensityUtils.getWindowSize()[0] * 0.2f) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setMaxScale(3);
            imageView.setImageDrawable(resource);
        } else {
            int windowWidth = DensityUtils.getWindowSize()[0];
            int windowHeight = DensityUtils.getWindowSize()[1];
            float scaleW = windowWidth * 1.0f / resource.getIntrinsicWidth();
            float scaleH = resource.getIntrinsicHeight() * 1.0f / windowHeight * scaleW;
            float maxScale = scaleH;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageDrawable(resource);
            imageView.setMaxScale(Math.max(3, maxScale));
        }
    }
}
