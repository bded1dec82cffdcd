/*
 * An image-load target that keeps its placeholder transparent and colours the parent of the
 * ImageView to match each load stage. The parent turns transparent when a load starts, takes
 * failedBackground on failure, and takes clearedBackground when the load is cleared. Each callback
 * casts the parent, so the ImageView must sit directly inside a ViewGroup.
 */
package app.thread.holder;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymerio.bbs.R;

import app.imageload.ColorTarget;
import app.res.AppContext;

public final class BackgroundImageTarget extends ColorTarget {
    public BackgroundImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        int color = AppContext.getColor2(R.color.color_transparent);
        setPlaceholderColor(color);
        ((ViewGroup) view.getParent()).setBackgroundColor(AppContext.getColor2(R.color.color_transparent));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setPlaceholderColor(AppContext.getColor2(R.color.color_transparent));
        ((ViewGroup) view.getParent()).setBackgroundColor(failedBackground);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        setPlaceholderColor(AppContext.getColor2(R.color.color_transparent));
        // Only clearing also resets the image view's own background. Start and failure leave it as
        // it was.
        view.setBackgroundColor(AppContext.getColor2(R.color.color_transparent));
        ((ViewGroup) view.getParent()).setBackgroundColor(clearedBackground);
    }
}
