/*
 * Ignores its cacheEntry argument and sends the request with no failure fallback, so errors reach
 * onError.
 */
package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Always asks the network; the cache is not used.
 */
public final class NoCachePolicy<T> extends BaseCachePolicy<T> {

    public NoCachePolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
        sendRequest(callback, null);
    }
}
