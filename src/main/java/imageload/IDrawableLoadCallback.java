package imageload;

import engine.ImageLoadException;
import j2.Filter;

/**
 * Image-loader callback for a drawable load; a failed load is handed to accepts, a loaded one to
 * onResourceReady.
 */
public abstract class IDrawableLoadCallback implements Filter<Object> {

    @Override
    public abstract boolean accepts(ImageLoadException e);
}
