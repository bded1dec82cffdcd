/*
 * Listener whose onLoadError callback returns false for every error.
 */
package app.filter;

import j2.ImageRequestListener;

import engine.ImageLoadException;

public class RejectAllFilter<R> implements ImageRequestListener<R> {
    @Override
    public boolean onLoadError(ImageLoadException error) {
        return false;
    }
}
