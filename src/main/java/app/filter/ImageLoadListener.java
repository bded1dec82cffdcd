package app.filter;

import com.bumptech.glide.request.target.Target;

import engine.ImageLoadException;
import source.ImageDataSource;

/**
 * Told how an image load ended. Returning true from a callback means the listener handled the
 * result itself; false leaves it to the loader. Neither is handled by default.
 */
public abstract class ImageLoadListener<T> {

    public boolean onResourceReady(Object resource, Object model, Target target, ImageDataSource dataSource, boolean isFirstResource) {
        return false;
    }

    public boolean onLoadFailed(ImageLoadException e) {
        return false;
    }
}
