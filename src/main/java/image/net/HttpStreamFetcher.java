/*
 * Fetches the bytes for one GlideUrl with a blocking OkHttp call and gives Glide an InputStream.
 * loadData() builds the request from the URL and its headers, runs it on the calling thread, and
 * reports through the callback. The body and stream it opens are kept in fields so that cleanup()
 * can close them after Glide has read the data. cancel() only sets a flag, and loadData() checks
 * that flag once, before the call is made.
 */
package image.net;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpStreamFetcher implements DataFetcher<InputStream> {

    public final OkHttpClient client;
    public final GlideUrl glideUrl;

    public InputStream responseStream;
    public ResponseBody responseBody;
    /**
     * Volatile so a cancel() issued from another thread is seen by loadData().
     */
    public volatile boolean cancelled;

    public HttpStreamFetcher(OkHttpClient client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            // Either field may still be null if the load failed early or never ran; the stream is
            // closed before the body.
            if (responseStream != null) {
                responseStream.close();
            }
            if (responseBody != null) {
                responseBody.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(@NonNull Priority priority,
                         @NonNull DataCallback<? super InputStream> dataCallback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.header(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // A cancel that arrives after this check does not stop a call that is already running.
        if (cancelled) {
            dataCallback.onLoadFailed(null);
        } else {
            try {
                Response response = client.newCall(request).execute();
                // Stored before the success check, so cleanup() also closes the body of a failed
                // response.
                responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    // Wraps the raw stream together with the declared length, which is -1 when the
                    // server gives none.
                    responseStream = ContentLengthInputStream.obtain(
                            responseBody.byteStream(),
                            responseBody.contentLength()
                    );
                    dataCallback.onDataReady(responseStream);
                } else {
                    // Non-2xx responses and missing bodies fail with the status code, for example
                    // "Request failed with code: 404".
                    dataCallback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
                }
            } catch (IOException e) {
                dataCallback.onLoadFailed(e);
            }
        }
    }
}
