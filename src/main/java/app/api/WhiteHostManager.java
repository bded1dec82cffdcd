/*
 * Builds API and web URLs from resource strings and checks links against allow-lists of hosts. The
 * lists come from the server through requestWhiteHosts and WhiteHostCallback, are kept as JSON in
 * storage, and are cached in memory in cachedWhiteHostData. Each check uses the cache, falls back
 * to storage when the cache is null, and most also consult built-in resource arrays. A single
 * temporary host, saved through saveTmpHost, can also pass the small-game and "yinyuan" checks.
 * The static block must run before any URL is built, since every prefix and host is read from
 * resources there.
 */
package app.api;

import android.app.Application;
import android.net.Uri;

import com.cymerio.bbs.R;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import com.leaf.net.response.beans.WhiteHostData;

import app.builder.DirectoryPathBuilder;
import app.http.HttpHeaders;
import app.api.JsonUtils;
import logging.AppLogger;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.uri.UriParamUtils;
import api.UrlBuilder;
import com.leaf.data_safe_save.sp.SpManager;
import okhttp3.Headers;
import okhttp3.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WhiteHostManager {
    public static final String apiHost;
    public static final String apiSchemeHttps;
    public static final String apiSeparator;
    public static final String apiV3Prefix;
    public static final String apiV4Prefix;
    public static final String apiV5Prefix;
    public static final String apiVersionPrefix;
    /**
     * Set by WhiteHostCallback. When it is null, checks read storage on every call without filling
     * this field.
     */
    public static WhiteHostData cachedWhiteHostData;
    /**
     * Guards against starting a second whitelist fetch while one is in flight. It is set by
     * requestWhiteHosts and cleared by WhiteHostCallback.onRequestEnd.
     */
    public static boolean fetching = false;
    public static final String productWebHost;
    public static final String[] selfHosts;
    public static final String smallGameAppletPath;
    public static final String smallGameHost;
    public static final String smallGamePath;
    public static final String smallGameUrl;
    /**
     * In-memory copy of the "white_host_tmp" preference. isTmpWhiteHost reloads it from storage
     * while it is empty.
     */
    public static String tmpWhiteHost = null;
    public static final String[] whiteHosts;
    public static final String[] whiteSchemeHosts;
    public static final String yinyuanActiveHost;
    public static final String yinyuanActiveHostTest;
    public static final String privacyProtocolUrl = AppContext.getString2(R.string.protocal_url_private);
    public static final String userProtocolUrl = AppContext.getString2(R.string.protocal_url_users);

    /**
     * Walks keys as a path of nested maps and puts value at the last key. An intermediate value
     * that is not a Map is replaced by a new HashMap. For example, keys "a","b" give {a:{b:value}}.
     */
    public static void putNested(HashMap map, Object value, String... keys) {
        Map child;
        if (keys.length == 0) {
            return;
        }
        int length = keys.length;
        int i = 0;
        Map current = map;
        while (i < length) {
            String key = keys[i];
            if (i == length - 1) {
                current.put(key, value);
            } else {
                Object existing = current.get(key);
                if (existing == null || !(existing instanceof Map)) {
                    child = new HashMap();
                    current.put(key, child);
                } else {
                    child = (Map) existing;
                }
                current = child;
            }
            i++;
        }
    }

    /**
     * An empty header map leaves the builder and its existing headers untouched. Otherwise
     * builder.headers replaces all of its headers with this set. A name or value that
     * Headers.Builder rejects stops the loop, and only the entries added before it are applied.
     */
    public static Request.Builder applyHeaders(Request.Builder builder, HttpHeaders httpHeaders) {
        if (httpHeaders.headersMap.isEmpty()) {
            return builder;
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        try {
            for (Map.Entry<String, String> entry : httpHeaders.headersMap.entrySet()) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        builder.headers(headersBuilder.build());
        return builder;
    }

    /**
     * Starts with "?" unless the URL already has '&' or '?' after its first character. Each value
     * is added as key=value followed by '&', and the last character is then dropped. For example
     * {k:["x","y"]} adds "?k=x&k=y". Values go through Uri.encode, while keys are added as given.
     * With no values, the dropped character is the separator itself.
     */
    public static String appendQuery(String url, LinkedHashMap<String, List<String>> params) {
        StringBuilder result = DirectoryPathBuilder.create(url);
        if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
            result.append("?");
        } else {
            result.append("&");
        }
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                String encode = Uri.encode(value, "UTF-8");
                result.append(entry.getKey());
                result.append("=");
                result.append(encode);
                result.append("&");
            }
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * Makes the path "apiVersionPrefix + version/path", for example version 4 with path
     * "app/link-whitelist". buildUrl then adds the separator, and adds the v3 head only when the
     * result does not already start with one of the v3, v4 or v5 heads.
     */
    public static String buildApiUrl(int version, String path, Map<String, ?> params) {
        return buildUrl(apiVersionPrefix + version + "/" + path, params);
    }

    public static String buildHttpsUrl(String path, HashMap<String, String> params) {
        return UrlBuilder.build("https", productWebHost, false, path, params);
    }

    /**
     * Adds an image-resize query parameter. A URL that is empty or already has a query comes back
     * unchanged, so the '&' branch below is never taken. The mode is m_fill only when fill is set
     * and both sides are positive, and otherwise m_mfit. For example width 200, height 0 adds
     * "?x-oss-process=image/resize,m_mfit,w_200".
     */
    public static String buildResizeUrl(String url, int width, int height, boolean fill) {
        if (StringUtils.isEmptyString(url) || url.contains("?")) {
            return url;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append(url.contains("?") ? "&" : "?");
        stringBuffer.append("x-oss-process=image/resize");
        stringBuffer.append((width <= 0 || height <= 0) ? ",m_mfit" : fill ? ",m_fill" : ",m_mfit");
        if (width > 0) {
            stringBuffer.append(",w_" + width);
        }
        if (height > 0) {
            stringBuffer.append(",h_" + height);
        }
        return stringBuffer.toString();
    }

    /**
     * The result is apiSchemeHttps + apiHost + path + query. An empty path adds nothing, so the
     * result can be just the scheme and host, followed by the query when there are parameters.
     */
    public static String buildUrl(String path, Map<String, ?> params) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(apiSchemeHttps);
        stringBuffer.append(apiHost);
        if (!StringUtils.isEmptyString(path)) {
            // Prefixing with the separator lets "threads" and its separator-prefixed form give the
            // same URL.
            if (!path.startsWith(apiSeparator)) {
                path = StringConcat.concat(apiSeparator, path);
            }
            boolean needsV3Prefix = (path.startsWith(apiV3Prefix) || path.startsWith(apiV4Prefix) || path.startsWith(apiV5Prefix)) ? false : true;
            StringBuilder versionedPath = new StringBuilder();
            versionedPath.append(needsV3Prefix ? apiV3Prefix : "");
            versionedPath.append(path);
            stringBuffer.append(versionedPath.toString());
        }
        // The parameters are copied into a HashMap, so the query follows hash order rather than
        // the caller's order. Keys and values are not URL-encoded.
        HashMap<String, Object> paramsCopy = new HashMap<>();
        if ((params == null ? 0 : params.size()) == 0) {
            return stringBuffer.toString();
        }
        paramsCopy.putAll(params);
        // A path that already ends in "?" does not get a second one.
        stringBuffer.append(stringBuffer.toString().endsWith("?") ? "" : "?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : paramsCopy.entrySet()) {
            String key = StringUtils.toStringSafe(entry.getKey());
            String value = StringUtils.toStringSafe(entry.getValue());
            // parameters without a name are skipped
            if (StringUtils.isEmptyString(key)) {
                continue;
            }
            // first changes only after a pair is written, so skipping a nameless first entry still
            // leaves no leading '&'.
            stringBuffer.append(first ? "" : "&");
            stringBuffer.append(key);
            stringBuffer.append("=");
            stringBuffer.append(value);
            first = false;
        }
        return stringBuffer.toString();
    }

    public static String getFileName(String url) {
        String[] split = url.split("/");
        for (String segment : split) {
            if (!segment.contains("?")) {
                continue;
            } else {
                int indexOf = segment.indexOf("?");
                if (indexOf != -1) {
                    return segment.substring(0, indexOf);
                }
            }
        }
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return null;
    }

    /**
     * Adds "filter[key]" -> value, for example putParam(m, "type", 3) gives "filter[type]" -> "3".
     */
    public static void putParam(Map<String, ? super String> params, String key, Object value) {
        putChild(params, "filter", key, value);
    }

    /**
     * Stores the value under the key "name[key]". For example, putChild(m, "filter", "type", 3)
     * adds "filter[type]" -> "3".
     */
    public static Map<String, ? super String> putChild(Map<String, ? super String> params, String name, String key, Object value) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(name).append("[").append(key).append("]");
        params.put(stringBuffer.toString(), StringUtils.toStringSafe(value));
        return params;
    }

    /**
     * Adds "page[key]" -> value, so putPage(m, "size", 20) gives "page[size]" -> "20".
     */
    public static void putPage(Map<String, ? super String> params, String key, Integer value) {
        putChild(params, "page", key, value);
    }

    /**
     * Returns at once while a fetch is running. The fetch goes to the version 4 link-whitelist
     * path, with the application as tag and WhiteHostCallback handling the result.
     */
    public static void requestWhiteHosts() {
        if (fetching) {
            return;
        }
        fetching = true;
        Application application = (Application) AppContext.appContext;
        WhiteHostCallback callback = new WhiteHostCallback();
        initParams();
        ForumApi.sendGetRequest(application, buildApiUrl(4, "app/link-whitelist", null), callback);
    }

    /**
     * A non-empty http or https URL with a host saves just that host, in memory and in storage.
     * Any other non-empty URL changes nothing. An empty or null URL clears both copies.
     */
    public static final void saveTmpHost(String url) {
        if (!StringUtils.isEmptyString(url)) {
            if (isHttpUrl(url) && !StringUtils.isEmptyString(UriParamUtils.getHost(Uri.parse(url)))) {
                tmpWhiteHost = UriParamUtils.getHost(Uri.parse(url));
                SpManager.getIqooAgents().putString("white_host_tmp", UriParamUtils.getHost(Uri.parse(url)));
                return;
            }
            return;
        }
        SpManager.getIqooAgents().putString("white_host_tmp", "");
        tmpWhiteHost = null;
    }

    /**
     * Only http and https URLs pass, checked against the server's hostBrowser list with no
     * built-in fallback. An entry equal to the host matches. An entry starting with '.' is also
     * tested against the host with StringUtils.isSuffixOf.
     */
    public static boolean isBrowserWhiteHost(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (isHttpUrl(url)) {
            String host = UriParamUtils.getHost(uri);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] hosts;
            // A null cache falls back to storage. Having neither gives an empty list, and so
            // false.
            if (whiteHostData == null && (whiteHostData = loadWhiteHostData()) == null) {
                hosts = new String[0];
            } else {
                hosts = whiteHostData.hostBrowser;
            }
            if (!CollectionUtils.isArrayEmpty(hosts)) {
                int length = hosts.length;
                for (int i10 = 0; i10 < length; i10++) {
                    String entry = hosts[i10];
                    if (StringUtils.equalsNullSafe(entry, host)) {
                        return true;
                    }
                    if (StringUtils.startsWithNullSafe(entry, ".") && StringUtils.isSuffixOf(host, entry)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        String scheme = UriParamUtils.getScheme(Uri.parse(url));
        if (StringUtils.equalsIgnoreCaseNullSafe(scheme, "https") || StringUtils.equalsIgnoreCaseNullSafe(scheme, "http")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the scheme is exactly one of the two lowercase schemes compared here, with
     * case counting.
     */
    public static boolean isIqooHost(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        String scheme = UriParamUtils.getScheme(Uri.parse(url));
        if (!StringUtils.equalsNullSafe("iqoo", scheme)) {
            return StringUtils.equalsNullSafe("iqooo", scheme);
        }
        return true;
    }

    /**
     * Compares the scheme-plus-host string built by UrlBuilder.build for the URI, never the full
     * URL. It checks the server's hostScheme list first and then the built-in whiteSchemeHosts
     * array. Only exact equality counts.
     */
    public static boolean isSchemeWhite(Uri uri) {
        String[] hosts;
        if (uri == null) {
            return false;
        }
        String schemeHost = UrlBuilder.build(uri.getScheme(), uri.getHost(), true, null, null);
        if (StringUtils.isEmptyString(schemeHost)) {
            return false;
        }
        WhiteHostData whiteHostData = cachedWhiteHostData;
        if (whiteHostData != null || (whiteHostData = loadWhiteHostData()) != null) {
            hosts = whiteHostData.hostScheme;
        } else {
            hosts = new String[0];
        }
        if (!CollectionUtils.isArrayEmpty(hosts)) {
            int length = hosts.length;
            for (int i10 = 0; i10 < length; i10++) {
                if (StringUtils.equalsNullSafe(hosts[i10], schemeHost)) {
                    return true;
                }
            }
        }
        // The built-in list is checked even when the server list exists but has no match.
        String[] builtInHosts = whiteSchemeHosts;
        int length2 = builtInHosts.length;
        for (int i11 = 0; i11 < length2; i11++) {
            if (StringUtils.equalsNullSafe(builtInHosts[i11], schemeHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only URLs that pass isWhiteHost or isTmpWhiteHost can qualify. Both host and path must then
     * equal the configured small-game values exactly.
     */
    public static boolean isSmallGameUrl(String url) {
        if (!isWhiteHost(url) && !isTmpWhiteHost(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return StringUtils.equalsNullSafe(UriParamUtils.getHost(uri), smallGameHost) && StringUtils.equalsNullSafe(UriParamUtils.getPath(uri), smallGamePath);
    }

    /**
     * Compares the URL's host exactly with the single temporary host, for http and https URLs
     * only.
     */
    public static boolean isTmpWhiteHost(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (isHttpUrl(url)) {
            String host = UriParamUtils.getHost(uri);
            // Loads the stored host lazily. When nothing was saved it stays empty, and the check
            // is repeated on the next call.
            if (StringUtils.isEmptyString(tmpWhiteHost)) {
                tmpWhiteHost = SpManager.getIqooAgents().getString("white_host_tmp", null);
            }
            if (!StringUtils.isEmptyString(tmpWhiteHost) && StringUtils.equalsNullSafe(tmpWhiteHost, host)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * "about:blank" passes in any letter case. Other URLs must be http or https, with a host
     * exactly equal to an entry of the server's hostToken list or of the built-in selfHosts array.
     * No dot-suffix matching applies here.
     */
    public static boolean isTokenWhiteHost(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        if (StringUtils.equalsIgnoreCaseNullSafe("about:blank", url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        if (isHttpUrl(url)) {
            String host = UriParamUtils.getHost(uri);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] hosts;
            if (whiteHostData == null && (whiteHostData = loadWhiteHostData()) == null) {
                hosts = new String[0];
            } else {
                hosts = whiteHostData.hostToken;
            }
            if (!CollectionUtils.isArrayEmpty(hosts)) {
                for (String entry : hosts) {
                    if (StringUtils.equalsNullSafe(entry, host)) {
                        return true;
                    }
                }
            }
            for (String entry : selfHosts) {
                if (StringUtils.equalsNullSafe(entry, host)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The host passes if it matches the server's host list or the built-in whiteHosts array. An
     * entry matches when it equals the host, or when it starts with '.' and StringUtils.isSuffixOf
     * accepts the host against it.
     */
    public static boolean isWhiteHost(String url) {
        if (StringUtils.isEmptyString(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (isHttpUrl(url)) {
            String host = UriParamUtils.getHost(uri);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] hosts;
            if (whiteHostData != null || (whiteHostData = loadWhiteHostData()) != null) {
                hosts = whiteHostData.host;
            } else {
                hosts = new String[0];
            }
            if (!CollectionUtils.isArrayEmpty(hosts)) {
                for (String entry : hosts) {
                    if (StringUtils.equalsNullSafe(entry, host)) {
                        return true;
                    }
                    if (StringUtils.startsWithNullSafe(entry, ".") && StringUtils.isSuffixOf(host, entry)) {
                        return true;
                    }
                }
            }
            for (String entry : whiteHosts) {
                if (StringUtils.equalsNullSafe(entry, host)) {
                    return true;
                }
                if (StringUtils.startsWithNullSafe(entry, ".") && StringUtils.isSuffixOf(host, entry)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The URL must first pass the white or temporary host check. Its host must then equal either
     * the live or the test "yinyuan" host.
     */
    public static boolean isYinyuanUrl(String url) {
        if (!isWhiteHost(url) && !isTmpWhiteHost(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!StringUtils.equalsNullSafe(UriParamUtils.getHost(uri), yinyuanActiveHost) && !StringUtils.equalsNullSafe(UriParamUtils.getHost(uri), yinyuanActiveHostTest)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the JSON that WhiteHostCallback.onSuccess saved. Missing or empty JSON gives null, and
     * so does JSON that fails to parse, because JsonUtils.fromJson catches the error. The result
     * is not stored in cachedWhiteHostData.
     */
    public static WhiteHostData loadWhiteHostData() {
        String json = SpManager.getIqooAgents().getString("white_scheme_host_groups", null);
        if (StringUtils.isEmptyString(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, WhiteHostData.class);
    }

    public static void initParams() {
        new HashMap<>();
    }

    static {
        // Runs once when the class loads and reads every host and prefix from resources. Some
        // lookups here keep no result.
        selfHosts = AppContext.getResources().getStringArray(R.array.iqoo_self_hosts);
        whiteHosts = AppContext.getResources().getStringArray(R.array.iqoo_white_hosts);
        AppContext.getResources().getStringArray(R.array.iqoo_white_scheme);
        whiteSchemeHosts = AppContext.getResources().getStringArray(R.array.iqoo_white_scheme_host);
        AppContext.getString2(R.string.iqoo_api_scheme_http);
        apiSchemeHttps = AppContext.getString2(R.string.iqoo_api_scheme_https);
        apiHost = AppContext.getString2(R.string.iqoo_api_host);
        AppContext.getString2(R.string.iqoo_api_host_test_gray);
        AppContext.getString2(R.string.iqoo_api_host_test_dev);
        apiSeparator = AppContext.getString2(R.string.iqoo_api_separotor);
        apiVersionPrefix = AppContext.getString2(R.string.iqoo_api_interface_head_api_v);
        apiV3Prefix = AppContext.getString2(R.string.iqoo_api_interface_head_api_v3);
        apiV4Prefix = AppContext.getString2(R.string.iqoo_api_interface_head_api_v4);
        apiV5Prefix = AppContext.getString2(R.string.iqoo_api_interface_head_api_v5);
        smallGameHost = AppContext.getString2(R.string.small_game_host);
        smallGameUrl = AppContext.getString2(R.string.small_game_url);
        smallGamePath = AppContext.getString2(R.string.small_game_path);
        smallGameAppletPath = AppContext.getString2(R.string.small_game_applet_path);
        yinyuanActiveHost = AppContext.getString2(R.string.yinyuan_active_host);
        yinyuanActiveHostTest = AppContext.getString2(R.string.yinyuan_active_host_test);
        AppContext.getString2(R.string.yinyuan_active_path);
        productWebHost = AppContext.getString2(R.string.iqoo_web_host_product);
        AppContext.getString2(R.string.iqoo_web_host_test_gray);
    }

    /**
     * The API host under the names some callers read.
     */
    public static final String host = apiHost;
    public static final String HOST = apiHost;
    public static final String forumHost = apiHost;
    /**
     * These initializers come after the static block in the file, so they run after apiHost and
     * apiSchemeHttps are assigned. Moved above the block, they could not read those blank finals.
     */
    public static final String baseUrl = apiSchemeHttps + apiHost;

    /**
     * The URL builders and parameter helpers above under the names their callers use.
     */
    public static String getUrl(String path, Map<String, ?> params) {
        return buildUrl(path, params);
    }

    public static String getApiUrl(String path, Map<String, ?> params) {
        return buildUrl(path, params);
    }

    public static String buildApi(String path, Map<String, ?> params) {
        return buildUrl(path, params);
    }

    public static String buildUrlForHost(int version, String path, Map<String, ?> params) {
        return buildApiUrl(version, path, params);
    }

    public static String buildUrlWithVersion(int version, String path, Map<String, ?> params) {
        return buildApiUrl(version, path, params);
    }

    public static String buildUrl(int version, String path, Map<String, ?> params) {
        return buildApiUrl(version, path, params);
    }

    public static String buildRequestUrl(int version, String path, Map<String, ?> params) {
        return buildApiUrl(version, path, params);
    }

    /**
     * Called before a URL is built, under the names their callers use.
     */
    public static void init() {
        initParams();
    }

    public static void initHost() {
        initParams();
    }

    public static void ensureInitialized() {
        initParams();
    }

    public static void getInstance() {
        initParams();
    }

    public static String getResizedUrl(String url, int width, int height, boolean fill) {
        return buildResizeUrl(url, width, height, fill);
    }

    public static void putFilter(Map<String, ? super String> params, String key, Object value) {
        putParam(params, key, value);
    }

    public static void putPageParam(Map<String, ? super String> params, String key, Integer value) {
        putPage(params, key, value);
    }
}
