/*
 * Image-load target for the list cover. It shows the given placeholder drawable while loading and
 * on failure, and before passing a loaded bitmap to the parent it sets the view's layout height to
 * -2 (wrap_content), so the height follows the image.
 */
package app.thread.active;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imageload.ImageLoadOptions;

public final class CoverImageTarget extends ImageLoadOptions {

    public CoverImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public final void onLoadFailed(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public final void setBitmap(Bitmap resource) {
        // 高度设为 wrap_content，随图片自适应
        view.getLayoutParams().height = -2;
        super.setBitmap(resource);
    }

}
