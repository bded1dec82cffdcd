/*
 * Keeps one process-wide instance, created when getInstance first touches Holder. Its public
 * fields hold a main-thread handler, the context, two OkHttp clients, and cache and retry defaults
 * that callers fill in. cancelTag stops a client's calls by tag.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the shared HTTP clients and request defaults that the application sets at start, and
 * cancels the calls that carry a given tag.
 */
public final class CallCanceller {
    public static final class Holder {
        public static final CallCanceller instance = new CallCanceller();
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    /** The normal client. */
    public OkHttpClient httpClient;
    /** The client with the longer timeout. */
    public OkHttpClient syncHttpClient;
    public int cacheMode;
    public long cacheTime;
    public int retryCount;

    public static CallCanceller getInstance() {
        return Holder.instance;
    }

    /**
     * Cancels the queued and running calls of the client whose request tag equals the given tag.
     */
    public static void cancelTag(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        // Queued and running calls sit in separate dispatcher lists, so both lists are walked.
        // Tags match by equals, so requests without that tag are left alone.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
