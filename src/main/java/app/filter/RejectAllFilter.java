package app.filter;

import j2.Filter;

import engine.ImageLoadException;

public class RejectAllFilter<R> implements Filter<R> {
    @Override
    public boolean accepts(ImageLoadException error) {
        // Every load error is rejected, whatever its type.
        return false;
    }
}
