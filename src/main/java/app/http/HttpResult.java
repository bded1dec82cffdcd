package app.http;

import he.b0_2;
import he.d_2;

import le.e_2;

public final class HttpResult<T> {
    public T value;

    public d_2 info;

    public b0_2 origin;

    public Throwable error;

    /**
     * The error stays null on success, so callers can test error to tell the outcomes apart.
     */
    public static <T> HttpResult<T> success(T value, d_2 info, b0_2 origin) {
        final HttpResult<T> result = new HttpResult<>();
        result.value = value;
        result.info = info;
        result.origin = origin;
        return result;
    }

    /**
     * The value stays null on failure.
     */
    public static <T> HttpResult<T> failure(e_2 info, b0_2 origin, Throwable error) {
        final HttpResult<T> result = new HttpResult<>();

        result.info = info;
        result.origin = origin;
        result.error = error;
        return result;
    }

}
