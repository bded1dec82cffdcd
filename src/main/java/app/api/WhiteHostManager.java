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

/**
 * Holds the host whitelists and URL helpers. Lists from the server, cached in memory and
 * persisted, are checked before the built-in resource lists.
 */
public final class WhiteHostManager {
    public static final String apiHost;
    public static final String apiSchemeHttps;
    public static final String apiSeparator;
    public static final String apiV3Prefix;
    public static final String apiV4Prefix;
    public static final String apiV5Prefix;
    public static final String apiVersionPrefix;
    public static WhiteHostData cachedWhiteHostData;
    public static boolean fetching = false;
    public static final String productWebHost;
    public static final String[] selfHosts;
    public static final String smallGameAppletPath;
    public static final String smallGameHost;
    public static final String smallGamePath;
    public static final String smallGameUrl;
    public static String tmpWhiteHost = null;
    public static final String[] whiteHosts;
    public static final String[] whiteSchemeHosts;
    public static final String yinyuanActiveHost;
    public static final String yinyuanActiveHostTest;
    public static final String privacyProtocolUrl = AppContext.getString2(R.string.protocal_url_private);
    public static final String userProtocolUrl = AppContext.getString2(R.string.protocal_url_users);

    /**
     * Walks strArr as a path of nested maps and puts obj at the last key. An intermediate value
     * that is not a Map is replaced by a new HashMap. For example, keys "a","b" give {a:{b:obj}}.
     */
    public static void putNested(HashMap hashMap, Object obj, String... strArr) {
        Map hashMap2;
        if (strArr.length == 0) {
            return;
        }
        int length = strArr.length;
        int i10 = 0;
        Map hashMap3 = hashMap;
        while (i10 < length) {
            String str = strArr[i10];
            if (i10 == length - 1) {
                hashMap3.put(str, obj);
            } else {
                Object obj2 = hashMap3.get(str);
                if (obj2 == null || !(obj2 instanceof Map)) {
                    hashMap2 = new HashMap();
                    hashMap3.put(str, hashMap2);
                } else {
                    hashMap2 = (Map) obj2;
                }
                hashMap3 = hashMap2;
            }
            i10++;
        }
    }

    public static Request.Builder applyHeaders(Request.Builder builder, HttpHeaders httpHeaders) {
        // An empty header map leaves the builder unchanged rather than clearing its headers.
        if (httpHeaders.headersMap.isEmpty()) {
            return builder;
        }
        Headers.Builder builder2 = new Headers.Builder();
        try {
            for (Map.Entry<String, String> entry : httpHeaders.headersMap.entrySet()) {
                builder2.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e4) {
            AppLogger.logError(e4);
        }
        // Header entries added before a failure are still applied.
        builder.headers(builder2.build());
        return builder;
    }

    public static String appendQuery(String str, LinkedHashMap<String, List<String>> linkedHashMap) {
        StringBuilder a10 = DirectoryPathBuilder.create(str);
        // An '&' or '?' at index 0 counts as absent, so "?x" still gets another "?".
        if (str.indexOf(38) <= 0 && str.indexOf(63) <= 0) {
            a10.append("?");
        } else {
            a10.append("&");
        }
        for (Map.Entry<String, List<String>> entry : linkedHashMap.entrySet()) {
            for (String str2 : entry.getValue()) {
                String encode = Uri.encode(str2, "UTF-8");
                a10.append(entry.getKey());
                a10.append("=");
                a10.append(encode);
                a10.append("&");
            }
        }
        // Drops the trailing "&", or the separator itself when no values were added.
        a10.deleteCharAt(a10.length() - 1);
        return a10.toString();
    }

    public static String buildApiUrl(int i10, String str, Map<String, ?> hashMap) {
        // For example, buildApiUrl(4, "app/link-whitelist", null) puts the version 4 after
        // apiVersionPrefix.
        return buildUrl(apiVersionPrefix + i10 + "/" + str, hashMap);
    }

    public static String buildHttpsUrl(String str, HashMap<String, String> hashMap) {
        return UrlBuilder.build("https", productWebHost, false, str, hashMap);
    }

    public static String buildResizeUrl(String str, int i10, int i11, boolean z10) {
        // A URL that already has a query is returned unchanged, so the "&" branch below is never
        // taken.
        if (StringUtils.isEmptyString(str) || str.contains("?")) {
            return str;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str);
        stringBuffer.append(str.contains("?") ? "&" : "?");
        stringBuffer.append("x-oss-process=image/resize");
        // Fill mode is used only when both sizes are positive. Otherwise the resize mode is mfit.
        stringBuffer.append((i10 <= 0 || i11 <= 0) ? ",m_mfit" : z10 ? ",m_fill" : ",m_mfit");
        if (i10 > 0) {
            stringBuffer.append(",w_" + i10);
        }
        if (i11 > 0) {
            stringBuffer.append(",h_" + i11);
        }
        return stringBuffer.toString();
    }

    public static String buildUrl(String str, Map<String, ?> hashMap) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(apiSchemeHttps);
        stringBuffer.append(apiHost);
        if (!StringUtils.isEmptyString(str)) {
            if (!str.startsWith(apiSeparator)) {
                str = StringConcat.concat(apiSeparator, str);
            }
            // Paths that have no version prefix get the v3 prefix by default.
            boolean z10 = (str.startsWith(apiV3Prefix) || str.startsWith(apiV4Prefix) || str.startsWith(apiV5Prefix)) ? false : true;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(z10 ? apiV3Prefix : "");
            sb2.append(str);
            stringBuffer.append(sb2.toString());
        }
        HashMap<String, Object> hashMap2 = new HashMap<>();
        if ((hashMap == null ? 0 : hashMap.size()) == 0) {
            return stringBuffer.toString();
        }
        hashMap2.putAll(hashMap);
        // Parameter values are appended as they are, with no encoding. The order follows HashMap
        // iteration order.
        stringBuffer.append(stringBuffer.toString().endsWith("?") ? "" : "?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : hashMap2.entrySet()) {
            String key = StringUtils.toStringSafe(entry.getKey());
            String value = StringUtils.toStringSafe(entry.getValue());
            // parameters without a name are skipped
            if (StringUtils.isEmptyString(key)) {
                continue;
            }
            stringBuffer.append(first ? "" : "&");
            stringBuffer.append(key);
            stringBuffer.append("=");
            stringBuffer.append(value);
            first = false;
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the part before '?' in the first segment that has one, even if that segment is not
     * the last. Returns the last segment when no '?' is found.
     */
    public static String getFileName(String str) {
        String[] split = str.split("/");
        for (String str2 : split) {
            if (!str2.contains("?")) {
                continue;
            } else {
                int indexOf = str2.indexOf("?");
                if (indexOf != -1) {
                    return str2.substring(0, indexOf);
                }
            }
        }
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return null;
    }

    public static void putParam(Map<String, ? super String> hashMap, String str, Object obj) {
        putChild(hashMap, "filter", str, obj);
    }

    /**
     * Stores the value under the key "str[str2]". For example, putChild(m, "filter", "type", 3)
     * adds "filter[type]" -> "3".
     */
    public static Map<String, ? super String> putChild(Map<String, ? super String> hashMap, String str, String str2, Object obj) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str).append("[").append(str2).append("]");
        hashMap.put(stringBuffer.toString(), StringUtils.toStringSafe(obj));
        return hashMap;
    }

    public static void putPage(Map<String, ? super String> hashMap, String str, Integer num) {
        putChild(hashMap, "page", str, num);
    }

    public static void requestWhiteHosts() {
        // Only one fetch runs at a time. The callback's onRequestEnd resets the flag.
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
     * An empty argument clears the temporary host both in memory and in storage. A non-HTTP URL,
     * or one without a host, changes nothing.
     */
    public static final void saveTmpHost(String str) {
        if (!StringUtils.isEmptyString(str)) {
            if (isHttpUrl(str) && !StringUtils.isEmptyString(UriParamUtils.getHost(Uri.parse(str)))) {
                tmpWhiteHost = UriParamUtils.getHost(Uri.parse(str));
                SpManager.getIqooAgents().putString2("white_host_tmp", UriParamUtils.getHost(Uri.parse(str)));
                return;
            }
            return;
        }
        SpManager.getIqooAgents().putString2("white_host_tmp", "");
        tmpWhiteHost = null;
    }

    public static boolean isBrowserWhiteHost(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        if (isHttpUrl(str)) {
            String host = UriParamUtils.getHost(parse);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] strArr;
            if (whiteHostData == null && (whiteHostData = loadWhiteHostData()) == null) {
                strArr = new String[0];
            } else {
                strArr = whiteHostData.hostBrowser;
            }
            if (!CollectionUtils.isArrayEmpty(strArr)) {
                int length = strArr.length;
                for (int i10 = 0; i10 < length; i10++) {
                    String str2 = strArr[i10];
                    if (StringUtils.equalsNullSafe(str2, host)) {
                        return true;
                    }
                    // An entry that starts with "." matches any host with that suffix.
                    if (StringUtils.startsWithNullSafe(str2, ".") && StringUtils.isSuffixOf(host, str2)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static boolean isHttpUrl(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        String scheme = UriParamUtils.getScheme(Uri.parse(str));
        if (StringUtils.equalsIgnoreCaseNullSafe(scheme, "https") || StringUtils.equalsIgnoreCaseNullSafe(scheme, "http")) {
            return true;
        }
        return false;
    }

    public static boolean isIqooHost(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        String scheme = UriParamUtils.getScheme(Uri.parse(str));
        if (!StringUtils.equalsNullSafe("iqoo", scheme)) {
            return StringUtils.equalsNullSafe("iqooo", scheme);
        }
        return true;
    }

    public static boolean isSchemeWhite(Uri uri) {
        String[] strArr;
        if (uri == null) {
            return false;
        }
        // Entries are compared against the scheme and host joined by UrlBuilder, not against the
        // full URL.
        String str2 = UrlBuilder.build(uri.getScheme(), uri.getHost(), true, null, null);
        if (StringUtils.isEmptyString(str2)) {
            return false;
        }
        WhiteHostData whiteHostData = cachedWhiteHostData;
        if (whiteHostData != null || (whiteHostData = loadWhiteHostData()) != null) {
            strArr = whiteHostData.hostScheme;
        } else {
            strArr = new String[0];
        }
        if (!CollectionUtils.isArrayEmpty(strArr)) {
            int length = strArr.length;
            for (int i10 = 0; i10 < length; i10++) {
                if (StringUtils.equalsNullSafe(strArr[i10], str2)) {
                    return true;
                }
            }
        }
        String[] strArr2 = whiteSchemeHosts;
        int length2 = strArr2.length;
        for (int i11 = 0; i11 < length2; i11++) {
            if (StringUtils.equalsNullSafe(strArr2[i11], str2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSmallGameUrl(String str) {
        if (!isWhiteHost(str) && !isTmpWhiteHost(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        return StringUtils.equalsNullSafe(UriParamUtils.getHost(parse), smallGameHost) && StringUtils.equalsNullSafe(UriParamUtils.getPath(parse), smallGamePath);
    }

    /**
     * Lazily loads the persisted temporary host the first time it is empty in memory.
     */
    public static boolean isTmpWhiteHost(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        if (isHttpUrl(str)) {
            String host = UriParamUtils.getHost(parse);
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

    public static boolean isTokenWhiteHost(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        // "about:blank" always counts as allowed for tokens.
        if (StringUtils.equalsIgnoreCaseNullSafe("about:blank", str)) {
            return true;
        }
        Uri parse = Uri.parse(str);
        if (isHttpUrl(str)) {
            String host = UriParamUtils.getHost(parse);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] strArr;
            if (whiteHostData == null && (whiteHostData = loadWhiteHostData()) == null) {
                strArr = new String[0];
            } else {
                strArr = whiteHostData.hostToken;
            }
            if (!CollectionUtils.isArrayEmpty(strArr)) {
                for (String str2 : strArr) {
                    if (StringUtils.equalsNullSafe(str2, host)) {
                        return true;
                    }
                }
            }
            // The built-in selfHosts list must match exactly, with no suffix rule.
            for (String str3 : selfHosts) {
                if (StringUtils.equalsNullSafe(str3, host)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isWhiteHost(String str) {
        if (StringUtils.isEmptyString(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        if (isHttpUrl(str)) {
            String host = UriParamUtils.getHost(parse);
            WhiteHostData whiteHostData = cachedWhiteHostData;
            String[] strArr;
            if (whiteHostData != null || (whiteHostData = loadWhiteHostData()) != null) {
                strArr = whiteHostData.host;
            } else {
                strArr = new String[0];
            }
            if (!CollectionUtils.isArrayEmpty(strArr)) {
                for (String str2 : strArr) {
                    if (StringUtils.equalsNullSafe(str2, host)) {
                        return true;
                    }
                    if (StringUtils.startsWithNullSafe(str2, ".") && StringUtils.isSuffixOf(host, str2)) {
                        return true;
                    }
                }
            }
            // The built-in list is checked even when the server list is present, so it can only
            // widen the match.
            for (String str3 : whiteHosts) {
                if (StringUtils.equalsNullSafe(str3, host)) {
                    return true;
                }
                if (StringUtils.startsWithNullSafe(str3, ".") && StringUtils.isSuffixOf(host, str3)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isYinyuanUrl(String str) {
        if (!isWhiteHost(str) && !isTmpWhiteHost(str)) {
            return false;
        }
        Uri parse = Uri.parse(str);
        if (!StringUtils.equalsNullSafe(UriParamUtils.getHost(parse), yinyuanActiveHost) && !StringUtils.equalsNullSafe(UriParamUtils.getHost(parse), yinyuanActiveHostTest)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when nothing has been stored yet. Callers then fall back to an empty array.
     */
    public static WhiteHostData loadWhiteHostData() {
        String string = SpManager.getIqooAgents().getString("white_scheme_host_groups", null);
        if (StringUtils.isEmptyString(string)) {
            return null;
        }
        return (WhiteHostData) JsonUtils.fromJson(string, WhiteHostData.class);
    }

    public static void initParams() {
        new HashMap<>();
    }

    static {
        String[] stringArray3 = AppContext.getResources().getStringArray(R.array.iqoo_self_hosts);
        selfHosts = stringArray3;
        String[] stringArray = AppContext.getResources().getStringArray(R.array.iqoo_white_hosts);
        whiteHosts = stringArray;
        // Some resource reads below keep no result and serve only to evaluate the lookup.
        AppContext.getResources().getStringArray(R.array.iqoo_white_scheme);
        String[] stringArray2 = AppContext.getResources().getStringArray(R.array.iqoo_white_scheme_host);
        whiteSchemeHosts = stringArray2;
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
    public static final String baseUrl = apiSchemeHttps + apiHost;

    /**
     * The URL builders and parameter helpers above under the names their callers use.
     */
    public static String getUrl(String str, Map<String, ?> hashMap) {
        return buildUrl(str, hashMap);
    }

    public static String getApiUrl(String str, Map<String, ?> hashMap) {
        return buildUrl(str, hashMap);
    }

    public static String buildApi(String str, Map<String, ?> hashMap) {
        return buildUrl(str, hashMap);
    }

    public static String getApiUrl1(int i10, String str, Map<String, ?> hashMap) {
        return buildApiUrl(i10, str, hashMap);
    }

    public static String buildUrlForHost(int i10, String str, Map<String, ?> hashMap) {
        return buildApiUrl(i10, str, hashMap);
    }

    public static String buildUrlWithVersion(int i10, String str, Map<String, ?> hashMap) {
        return buildApiUrl(i10, str, hashMap);
    }

    public static String buildUrl(int i10, String str, Map<String, ?> hashMap) {
        return buildApiUrl(i10, str, hashMap);
    }

    public static String buildRequestUrl(int i10, String str, Map<String, ?> hashMap) {
        return buildApiUrl(i10, str, hashMap);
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

    public static String getResizedUrl(String str, int i10, int i11, boolean z10) {
        return buildResizeUrl(str, i10, i11, z10);
    }

    public static void putFilter(Map<String, ? super String> hashMap, String str, Object obj) {
        putParam(hashMap, str, obj);
    }

    public static void putPageParam(Map<String, ? super String> hashMap, String str, Integer num) {
        putPage(hashMap, str, num);
    }
}
