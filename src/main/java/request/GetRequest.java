/*
 * Builds the OkHttp request for GET calls from the inherited header, parameter and tag state.
 */
package request;

import app.api.WhiteHostManager;
import app.http2.EmptyBodyRequest;
import app.http2.ProgressRequestBody;
import app.request.HttpMethod;

import okhttp3.Request;

/**
 * A GET of the url with the query params appended.
 */
public class GetRequest<T> extends EmptyBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public final HttpMethod method() {
        return HttpMethod.GET;
    }

    @Override
    public final Request buildRequest(ProgressRequestBody requestBody) {
        Request.Builder builder = WhiteHostManager.applyHeaders(new Request.Builder(), headers);
        // Starting from baseUrl on each build keeps query parameters from stacking when the
        // request is built again. The result is also stored in url.
        url = WhiteHostManager.appendQuery(baseUrl, params.queryParams);
        return builder.get().url(url).tag(tag).build();
    }
}
