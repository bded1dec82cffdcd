/*
 * Shows cached data at once and still refreshes from the network. A callback with a cache entry
 * therefore gets two onStart-to-onFinish rounds, with the cached one queued first.
 */
package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Delivers the cached entry first, if any, then asks the network.
 */
public final class FirstCacheRequestPolicy<T> extends BaseCachePolicy<T> {

    public FirstCacheRequestPolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
        if (cacheEntry != null) {
            deliverCache(cacheEntry, callback);
        }
        sendRequest(callback, null);
    }
}
