/*
 * Extends the image view target with a way to paint the view's background a plain colour, which
 * sits behind whatever image the target later sets.
 */
package app.imageload;

import android.widget.ImageView;

import target.ImageViewTarget;

/**
 * Image target with a plain colour behind the image while it loads. The colours kept for a failed
 * or cleared load are left to subclasses to paint.
 */
public class ColorTarget extends ImageViewTarget {
    public int failedBackground;
    public int clearedBackground;

    public ColorTarget(ImageView view) {
        super(view);
    }

    /**
     * Changes the background, not the image, so an image loaded afterwards covers this colour
     * instead of replacing it.
     */
    public final void setPlaceholderColor(int color) {
        view.setBackgroundColor(color);
    }
}
