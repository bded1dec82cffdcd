/*
 * Adapter over the image request listener in which both callbacks return false, so subclasses
 * override only what they need. The error callback is final and always forwards to onLoadFailed,
 * which is the method to override.
 */
package app.filter;


import engine.ImageLoadException;
import source.ImageDataSource;

/**
 * Told how an image load ended. Returning true from a callback means the listener handled the
 * result itself; false leaves it to the loader. Neither is handled by default.
 */
public abstract class ImageLoadListener<T> implements j2.ImageRequestListener<T> {

    @Override
    public boolean onResourceReady(Object resource, Object model, target.ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        return false;
    }

    public boolean onLoadFailed(ImageLoadException e) {
        return false;
    }

    /**
     * The loader's failure callback; it is handed on to onLoadFailed.
     */
    @Override
    public final boolean onLoadError(ImageLoadException e) {
        return onLoadFailed(e);
    }
}
