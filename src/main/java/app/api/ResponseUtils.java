/*
 * Each getter returns a fixed fallback for a null envelope and otherwise the field unchanged, so
 * callbacks can test getCode(...) == 0 before reading data.
 */
package app.api;

import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

/**
 * Null-safe reads of a response envelope. A null response gives code -1, like a body that never
 * set its Code.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static int getCode(SimpleResponse response) {
        return response == null ? -1 : response.Code;
    }

    public static String getMessage(SimpleResponse response) {
        return response == null ? null : response.Message;
    }

    public static SimpleResponse.MetaData getMeta(SimpleResponse response) {
        return response == null ? null : response.Meta;
    }

    public static <T> T getData(ResponsBean<T> response) {
        // A present envelope whose Data is null also gives null, so the result still needs a
        // check.
        return response == null ? null : response.Data;
    }
}
