/*
 * Builds the OkHttp Request for a POST from the prepared ProgressRequestBody and the url and tag
 * held by CacheableRequest.
 */
package app.request;

import app.http2.CacheableRequest;
import app.http2.ProgressRequestBody;

import okhttp3.Request;

/**
 * A POST of the body that CacheableRequest builds (explicit body, raw content, or the params).
 */
public class PostRequest<T> extends CacheableRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public final HttpMethod method() {
        return HttpMethod.POST;
    }

    @Override
    public final Request buildRequest(ProgressRequestBody requestBody) {
        // Headers are copied after Content-Length is added.
        Request.Builder builder = addContentLength(requestBody);
        // The builder returned by addContentLength already carries the length header, and post
        // uses the same body object that header was computed from.
        return builder.post(requestBody).url(url).tag(tag).build();
    }
}
