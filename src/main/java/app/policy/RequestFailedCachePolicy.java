/*
 * Passes the cache entry as failedCache, so deliverError turns any failure except a cancellation
 * into a success with the cached data. With no entry, errors reach onError.
 */
package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Asks the network and delivers the cached entry, if any, when the request fails.
 */
public final class RequestFailedCachePolicy<T> extends BaseCachePolicy<T> {

    public RequestFailedCachePolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
        sendRequest(callback, cacheEntry);
    }
}
