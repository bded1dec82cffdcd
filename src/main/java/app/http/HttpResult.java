/*
 * Wraps the outcome of one OkHttp call. success copies the parsed value into four alias fields
 * alongside the call and raw response. failure records the call, the response and the throwable,
 * leaving all four value fields null.
 */
package app.http;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpResult<T> {
    public T value;

    /**
     * The same parsed value under the names some callers read.
     */
    public T body;

    public T response;

    public T data;

    public Call info;

    public Response origin;

    /**
     * Only failure sets this field; results built by success leave it null.
     */
    public Throwable error;

    public static <T> HttpResult<T> success(T value, Call info, Response origin) {
        final HttpResult<T> result = new HttpResult<>();
        result.value = value;
        result.body = value;
        result.response = value;
        result.data = value;
        result.info = info;
        result.origin = origin;
        return result;
    }

    public static <T> HttpResult<T> failure(Call info, Response origin, Throwable error) {
        final HttpResult<T> result = new HttpResult<>();

        result.info = info;
        result.origin = origin;
        result.error = error;
        return result;
    }

}
