/*
 * Two routes to a URL. build assembles scheme, host, path and query itself. buildUrl converts
 * parameter values of any type with toStrings and leaves the assembly to WhiteHostManager. baseUrl
 * is read once from WhiteHostManager's scheme and host when the class loads.
 */
package api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.api.WhiteHostManager;

/**
 * Joins a scheme, host, path and query parameters into a URL, and builds forum API URLs from a
 * path and parameters of any value type.
 */
public final class UrlBuilder {

    /**
     * The forum API base: scheme and host.
     */
    public static final String baseUrl = WhiteHostManager.apiSchemeHttps + WhiteHostManager.apiHost;

    private UrlBuilder() {
    }

    /**
     * scheme://host followed by the path and the parameters, whose values are URL-encoded when
     * encode is set. Without a scheme or a host there is no URL and the result is "".
     */
    public static String build(String scheme, String host, boolean encode, String path, HashMap<String, String> params) {
        if (scheme == null || scheme.isEmpty() || host == null || host.isEmpty()) {
            return "";
        }
        StringBuilder url = new StringBuilder(scheme).append("://").append(host);
        if (path != null && !path.isEmpty()) {
            if (!path.startsWith("/")) {
                url.append('/');
            }
            url.append(path);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value becomes empty, so {k: null} appends k=.
                String value = entry.getValue() == null ? "" : entry.getValue();
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                        .append(encode ? Uri.encode(value) : value);
            }
        }
        return url.toString();
    }

    /**
     * Adds the parameter filter[key].
     */
    public static void addFilter(HashMap params, String key, Object value) {
        WhiteHostManager.putParam(params, key, value);
    }

    public static String buildUrl(String path, HashMap params) {
        return WhiteHostManager.buildUrl(path, toStrings(params));
    }

    /**
     * The parameters with their values as strings; null when there are none.
     */
    public static HashMap<String, String> toStrings(Map<?, ?> params) {
        if (params == null) {
            return null;
        }
        HashMap<String, String> strings = new HashMap<>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Keys go through String.valueOf, so a null key becomes "null", but null values stay
            // null rather than turning into that text.
            strings.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return strings;
    }
}
