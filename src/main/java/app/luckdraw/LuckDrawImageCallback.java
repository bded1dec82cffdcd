/*
 * Image-load listener for the lucky-draw view. On success it stores the loaded bitmap as the
 * view's center image, and on either outcome it drops the view's reference to the pending
 * background request.
 */
package app.luckdraw;

import android.graphics.Bitmap;

import app.filter.RejectAllFilter;
import engine.ImageLoadException;
import source.ImageDataSource;
import target.ImageTarget;

import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;

public final class LuckDrawImageCallback extends RejectAllFilter {

    public final IQOOLuckDrawView luckDrawView;

    public LuckDrawImageCallback(IQOOLuckDrawView view) {
        luckDrawView = view;
    }

    @Override
    public final boolean onResourceReady(Object data, Object model, ImageTarget target, ImageDataSource src,
                                         boolean isFirstResource) {
        final IQOOLuckDrawView view = luckDrawView;
        // Cleared on success and on error alike, so the view never holds a finished request.
        view.backgroundRequest = null;
        // The cast assumes the load was requested as a Bitmap.
        view.centerBitmap = (Bitmap) data;
        return true;
    }

    @Override
    public final boolean onLoadError(ImageLoadException e) {
        luckDrawView.backgroundRequest = null;
        return false;
    }
}
