/*
 * Forwards URL building: unversioned paths go to UrlBuilder.buildUrl, and versioned ones go to
 * WhiteHostManager.buildApiUrl after UrlBuilder.toStrings has turned the values into strings. The
 * remaining builders are aliases with identical results.
 */
package api;

import java.util.HashMap;

import app.api.WhiteHostManager;

/**
 * Forum API URLs from a path (and an API version) and parameters of any value type.
 */
public final class ApiUrls {

    /**
     * Both constants hold the same value, copied from UrlBuilder.baseUrl when this class is
     * initialised.
     */
    public static final String BASE_URL = UrlBuilder.baseUrl;

    public static final String baseUrl = BASE_URL;

    private ApiUrls() {
    }

    public static void putParam(HashMap params, String key, Object value) {
        // String.valueOf turns a null value into the text "null" rather than leaving the key out.
        params.put(key, String.valueOf(value));
    }

    public static String buildUrl(String path, HashMap params) {
        return UrlBuilder.buildUrl(path, params);
    }

    /**
     * The path under the given API version, e.g. buildUrl(4, "vote/guess", null).
     */
    public static String buildUrl(int version, String path, HashMap params) {
        return WhiteHostManager.buildApiUrl(version, path, UrlBuilder.toStrings(params));
    }

    public static String withParams(String path, HashMap params) {
        return buildUrl(path, params);
    }

    public static String genBasicApi(int version, String path, HashMap params) {
        return buildUrl(version, path, params);
    }

    public static String genUserApi(String path, HashMap params) {
        return buildUrl(path, params);
    }
}
