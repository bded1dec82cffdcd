/*
 * Makes every subclass handle load failures itself; onResourceReady keeps the listener's default,
 * which returns false.
 */
package imageload;

import engine.ImageLoadException;
import j2.ImageRequestListener;

/**
 * Image-loader callback for a drawable load; a failed load is handed to onLoadError, a loaded one to
 * onResourceReady.
 */
public abstract class IDrawableLoadCallback implements ImageRequestListener<Object> {

    @Override
    public abstract boolean onLoadError(ImageLoadException e);
}
