/*
 * Runs one HTTP request for a ResponseCallback and routes every outcome back to the main thread.
 * Subclasses implement requestAsync and choose between two paths: deliverCache replays a cached
 * entry without touching the network, and sendRequest enqueues the call. sendRequest's OkHttp
 * callbacks end in exactly one of deliverSuccess, deliverCancel or deliverError. The cacheEntry
 * field is what a 304 answer is served from, while the failedCache argument is what replaces a
 * failure. Each delivery posts one runnable that ends with onFinish.
 */
package app.policy;

import app.api.CallCanceller;
import app.entity.CacheEntry;
import app.http.HttpResult;
import app.http2.BaseHttpRequest;
import app.net.ResponseCallback;
import app.text.DateUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs one request for its callback: onStart with the request, then the call, then parse on the
 * network thread and onResponse, onError or (for a cancelled call) onCancel, then onFinish, all
 * callback methods but parse on the main thread.
 * Subclasses decide when the cached entry is delivered instead.
 */
public abstract class BaseCachePolicy<T> {
    public final BaseHttpRequest request;
    /**
     * Served as the data when the server answers 304. When it is null, a 304 is not a 2xx code and
     * falls through to the error path.
     */
    public CacheEntry cacheEntry;
    /**
     * The enqueued call, set by sendRequest. A cancelled call reports through onFailure with
     * isCanceled true and ends in onCancel.
     */
    public Call rawCall;

    public BaseCachePolicy(BaseHttpRequest request) {
        this.request = request;
    }

    /**
     * The cacheEntry argument is what the policy may show instead of the network. Each subclass
     * decides whether to deliver it, ignore it, or pass it to sendRequest as failedCache.
     */
    public abstract void requestAsync(CacheEntry cacheEntry, ResponseCallback callback);

    /**
     * Every callback method except parse runs through here, on the handler held by CallCanceller.
     */
    public static void runOnMain(Runnable runnable) {
        CallCanceller.getInstance().mainHandler.post(runnable);
    }

    /**
     * Delivers the cached data as a success without a call or response.
     */
    public final void deliverCache(final CacheEntry cacheEntry, final ResponseCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                // There is no call or response, so both are null, and unlike deliverSuccess no
                // syncServerTime is run for cached data.
                callback.onResponse(HttpResult.success(cacheEntry.data, null, null));
                callback.onFinish();
            }
        });
    }

    /**
     * Sends the request. failedCache, when not null, is delivered instead of a failure.
     */
    public final void sendRequest(final ResponseCallback callback, final CacheEntry failedCache) {
        // onStart is posted before the call is enqueued, so it is queued ahead of any delivery
        // that the call's callbacks post.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        // Taken before execute so the time covers the whole call.
        callback.requestTime = DateUtils.currentTimeMillis();
        rawCall = request.execute();
        rawCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also ends in onFailure. It is told apart here so that a
                // cancellation never reaches onError or the failedCache fallback.
                if (call.isCanceled()) {
                    deliverCancel(callback);
                    return;
                }
                deliverError(callback, call, null, e, failedCache);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 304 means the stored copy is still current, so the cached data is delivered as a
                // success together with the live call and response.
                if (response.code() == 304 && cacheEntry != null) {
                    deliverSuccess(callback, HttpResult.success(cacheEntry.data, call, response));
                    return;
                }
                // Any other non-2xx code becomes an IOException naming the status, e.g. "HTTP
                // 500", so it takes the same error path as a network failure.
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, new IOException("HTTP " + response.code()), failedCache);
                    return;
                }
                try {
                    // parse runs here on OkHttp's thread. Anything it throws, including a
                    // RuntimeException, becomes an error with the response attached.
                    Object value = callback.parse(response);
                    deliverSuccess(callback, HttpResult.success(value, call, response));
                } catch (Throwable e) {
                    deliverError(callback, call, response, e, failedCache);
                } finally {
                    // Closed once parse has run, whether it returned or threw.
                    response.close();
                }
            }
        });
    }

    public final void deliverSuccess(final ResponseCallback callback, final HttpResult result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs before onResponse, and only for network results.
                callback.syncServerTime(result);
                callback.onResponse(result);
                callback.onFinish();
            }
        });
    }

    public final void deliverCancel(final ResponseCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
                callback.onFinish();
            }
        });
    }

    public final void deliverError(final ResponseCallback callback, final Call call, final Response response, final Throwable error, final CacheEntry failedCache) {
        // With a fallback, any failure (an I/O error, a non-2xx status or a parse exception) is
        // shown as a success with the cached data, and onError is not called.
        if (failedCache != null) {
            deliverSuccess(callback, HttpResult.success(failedCache.data, call, response));
            return;
        }
        // Worked out off the main thread. A status error such as "HTTP 404" is a plain
        // IOException, so both flags are false for it.
        final boolean timeout = error instanceof SocketTimeoutException;
        final boolean connectError = error instanceof ConnectException || error instanceof UnknownHostException;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(HttpResult.failure(call, response, error), timeout, connectError);
                callback.onFinish();
            }
        });
    }
}
