/*
 * Same behaviour as CoverImageTarget. The placeholder is shown when loading starts and on failure,
 * and the view's height is switched to wrap_content (-2) before the loaded bitmap is set, so the
 * cover keeps the image's aspect ratio.
 */
package app.thread.active;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imageload.ImageLoadOptions;

public final class ListCoverImageTarget extends ImageLoadOptions {

    public ListCoverImageTarget(ImageView imageView) {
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
    public final void setBitmap(Bitmap bitmap) {
        view.getLayoutParams().height = -2;//设置封面图片的高
        super.setBitmap(bitmap);
    }

}
