/*
 * buildUrl folds a map into a url by calling buildUrlWithParam once per entry, in the map's
 * iteration order.
 */
package app.api;

import android.net.Uri;

import java.util.Map;

/**
 * Appends query parameters to a URL that may already have a query; values are URL-encoded.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * url with key=value appended after '?', or after '&' when url already has a query. A null
     * url is returned as it is; a null value is sent empty.
     */
    public static String buildUrlWithParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        // Only the value is encoded; the key goes in raw. Example: a?x=1 with key y and value b c
        // gives a?x=1&y=b%20c.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // After the first append the url contains '?', so later entries join with '&'; a
                // null url stays null through every step.
                url = buildUrlWithParam(url, entry.getKey(), entry.getValue());
            }
        }
        return url;
    }
}
