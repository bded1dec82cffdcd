/*
 * Builds the text to be signed for a request without a body. sign takes the url and gets its
 * encoded path from toRequestPath and its sorted query from Signer.parseQuery. It re-encodes the
 * query as key=value pairs joined by '&', then passes these with the upper-cased method, appId and
 * timestamp to buildSignBase. No hashing happens here; signKey is only held as shared static
 * state.
 */
package app.api;

import android.net.Uri;

import app.http2.BaseHttpRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signing of the requests to the whitelisted hosts. The HMAC key is signKey, loaded by
 * BaseHttpRequest from the secure preferences; the sign base is built here.
 */
public final class ApiSign {
    /** The HMAC-SHA256 key, loaded once from the secure preferences. */
    public static String signKey;

    /**
     * The path of the url, or "" when it has none.
     */
    public static String toRequestPath(String url) {
        if (url == null) {
            return "";
        }
        // getEncodedPath keeps percent-escapes, so a path such as /a%20b is signed as written, not
        // decoded.
        String path = Uri.parse(url).getEncodedPath();
        return path == null ? "" : path;
    }

    public static final class Signer {
        /** The app id sent in the SIGN header. */
        public static final String appId = "iqoo-bbs-app";

        /**
         * The query parameters of the url, sorted by key.
         */
        public static Map<String, String> parseQuery(String url) {
            // TreeMap sorts keys by String.compareTo, so the result does not depend on the order
            // in the url, and uppercase keys sort before lowercase ones.
            TreeMap<String, String> map = new TreeMap<>();
            if (url == null) {
                return map;
            }
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                // Names and values come back decoded. When a name repeats, getQueryParameter gives
                // its first value, so ?a=1&a=2 keeps only a=1.
                String value = uri.getQueryParameter(name);
                map.put(name, value == null ? "" : value);
            }
            return map;
        }

        /**
         * The lines method, path, query, app id, timestamp and body, joined by "\n".
         */
        public static String buildSignBase(String method, String path, String query, String body, Object appid, long timestamp) {
            // Example: GET, /a, a=1, timestamp 100 and an empty body give "GET\n/a\na=1\n" + appid
            // + "\n100\n", with the last line empty. A null argument is appended as the text null.
            return new StringBuilder().append(method).append("\n").append(path).append("\n").append(query).append("\n")
                    .append(appid).append("\n").append(timestamp).append("\n").append(body).toString();
        }

        /**
         * The sign base of a request without body: its method, path and sorted query. An url
         * without path gives "".
         */
        public static String sign(BaseHttpRequest request, long timestamp) {
            String path = toRequestPath(request.url);
            // Without a path the caller gets "" instead of a sign base.
            if (path.length() == 0) {
                return "";
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> item : parseQuery(request.url).entrySet()) {
                if (query.length() > 0) {
                    query.append("&");
                }
                // The decoded pairs are encoded again, so ?b=x%20y&a=1 yields a=1&b=x%20y: sorted,
                // with spaces as %20.
                query.append(Uri.encode(item.getKey(), "UTF-8")).append("=").append(Uri.encode(item.getValue(), "UTF-8"));
            }
            // The body line is always empty here, so the base covers only method, path and query.
            return buildSignBase(request.method().name().toUpperCase(), path, query.toString(), "", appId, timestamp);
        }
    }
}
