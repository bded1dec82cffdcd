/*
 * Reads query parameters of an Android Uri with defaults instead of exceptions and converts them
 * to int or boolean. It also reads host, scheme and path, passing null through. Every typed getter
 * goes through getQueryParam, so the hierarchy check and the default handling live in one place.
 */
package app.uri;

import android.net.Uri;

/**
 * Null-safe reads of a Uri's parts and query parameters. A Uri that is not hierarchical (e.g.
 * "mailto:") has no query parameters.
 */
public final class UriParamUtils {

    private UriParamUtils() {
    }

    public static String getQueryParam(Uri uri, String key, String defaultValue) {
        // Uri.getQueryParameter throws UnsupportedOperationException on an opaque Uri; returning
        // the default first avoids that.
        if (uri == null || !uri.isHierarchical()) {
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(Uri uri, String key, String defaultValue) {
        return getQueryParam(uri, key, defaultValue);
    }

    /**
     * The parameter as int, 0 when it is missing or no integer.
     */
    public static int getInt(Uri uri, String key) {
        // A key with no value, as in "?n", comes back as "", which fails to parse and gives 0. "
        // 12 " parses to 12, while "3000000000" overflows int and also gives 0.
        String value = getQueryParam(uri, key, null);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getIntParam(Uri uri, String key) {
        return getInt(uri, key);
    }

    /**
     * True for "1" or "true", false for other values, defaultValue when missing.
     */
    public static boolean getBoolean(Uri uri, String key, boolean defaultValue) {
        String value = getQueryParam(uri, key, null);
        if (value == null) {
            return defaultValue;
        }
        // Only an exact "1" or any case of "true" counts, so "yes", "0" or an empty value give
        // false, not defaultValue.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean getBoolParam(Uri uri, String key, boolean defaultValue) {
        return getBoolean(uri, key, defaultValue);
    }

    public static String getHost(Uri uri) {
        return uri == null ? null : uri.getHost();
    }

    public static String getScheme(Uri uri) {
        return uri == null ? null : uri.getScheme();
    }

    public static String getPath(Uri uri) {
        return uri == null ? null : uri.getPath();
    }

    public static String extractPath(Uri uri) {
        return getPath(uri);
    }
}
