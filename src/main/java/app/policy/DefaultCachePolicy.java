package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Respects the server's cache validation
 */
public final class DefaultCachePolicy<T> extends BaseCachePolicy<T> {

    public DefaultCachePolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
         a 304 answer delivers the cached entry, which enqueue already asked for with If-None-Match / If-Modified-Since.:sendRequest(callback, null);
    }
}
