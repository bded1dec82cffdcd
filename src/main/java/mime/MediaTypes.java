/*
 * Shared OkHttp media type for JSON request bodies, with UTF-8 as charset.
 */
package mime;

import okhttp3.MediaType;

/**
 * Media types of request bodies.
 */
public final class MediaTypes {
    public static final MediaType json = MediaType.parse("application/json;charset=utf-8");
}
