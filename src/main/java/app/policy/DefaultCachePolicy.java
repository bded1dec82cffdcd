/*
 * Sends every request to the network and passes no failedCache, so failures reach onError. The
 * requestAsync argument is ignored; the only cache use is the 304 branch of sendRequest, which
 * reads the cacheEntry field.
 */
package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Respects the server's cache validation. A 304 answer delivers the cached entry, which enqueue
 * already asked for with If-None-Match and If-Modified-Since.
 */
public final class DefaultCachePolicy<T> extends BaseCachePolicy<T> {

    public DefaultCachePolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
        sendRequest(callback, null);
    }
}
