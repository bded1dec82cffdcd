/*
 * Uses the network only on a cache miss. A present entry is delivered through deliverCache and the
 * method returns, so no call is made and rawCall stays unset.
 */
package app.policy;

import app.entity.CacheEntry;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;

/**
 * Delivers the cached entry when there is one, else asks the network.
 */
public final class NoneCacheRequestPolicy<T> extends BaseCachePolicy<T> {

    public NoneCacheRequestPolicy(BaseHttpRequest request) {
        super(request);
    }

    @Override
    public final void requestAsync(CacheEntry cacheEntry, ResponseCallback callback) {
        if (cacheEntry != null) {
            deliverCache(cacheEntry, callback);
            return;
        }
        sendRequest(callback, null);
    }
}
