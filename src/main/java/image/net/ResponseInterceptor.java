/*
 * OkHttp interceptor that replaces each response body with a ProgressResponseBody keyed by the
 * request URL. Callers register a listener in the static map under that URL before the request
 * starts.
 */
package image.net;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ResponseInterceptor implements Interceptor {
    /**
     * Synchronized because callers add entries while response handling removes them.
     */
    public static final Map<String, WeakReference<ProgressListener>> listeners =
            Collections.synchronizedMap(new HashMap<String, WeakReference<ProgressListener>>());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originResponse = chain.proceed(request);
        return originResponse.newBuilder()
                .body(new ProgressResponseBody(request.url().toString(), originResponse.body())).build();
    }
}
