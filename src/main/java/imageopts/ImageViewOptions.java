/*
 * Both fields are public and start as null and false, so callers set them after construction and
 * before the load.
 */
package imageopts;

import android.widget.ImageView;

import target.ImageViewTarget;

/**
 * Image view target with the options of the card pages: the scale type of the placeholder and
 * whether the image is loaded at full quality.
 */
public class ImageViewOptions extends ImageViewTarget {
    public ImageView.ScaleType placeholderScaleType;
    public boolean highQuality;

    public ImageViewOptions(ImageView imageView) {
        super(imageView);
    }
}
