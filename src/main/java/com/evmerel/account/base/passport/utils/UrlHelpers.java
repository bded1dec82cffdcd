/*
 * Builds query strings and request parameter maps, and parses query text back into maps.
 * addParamImpl appends one "&key=value" pair with the key and value URL-encoded. The two
 * addParamsAndEncoded overloads call each other to split '&'-joined values into separate pairs,
 * and the map overload turns the first '&' into '?' when the URI has none. appendCommonParams
 * fills a map with device, locale, time, nonce and login fields through checkPut, which never
 * overwrites a key. getEncodedParams encodes a whole map, while getUriQueryMap and parseParams
 * split query text into maps.
 */
package com.evmerel.account.base.passport.utils;

import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportInfoPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelpers {

    /**
     * 只能拼接一个参数，不要传入可能包含多个参数的字符串，否则会出现参数没有编码的形式拼接进去，导致url访问失败。
     *
     * @param uri 需要拼接的uri
     * @param key 参数的key
     * @param value 参数对应的value
     * @return 返回编码后的url
     */
    public static String addParamImpl(String uri, String key, String value) {
        // A null key leaves the URI unchanged. A null value skips encoding and is concatenated as
        // the text null.
        if (key == null) {
            return uri;
        }
        try {
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // A '&' is always prepended, even for the first parameter. For example, key "x y" with
        // value "1&2" appends "&x+y=1%262".
        String constant = "&";
        constant = constant + key + "=" + value;
        uri += constant;
        return uri;
    }

    /**
     * 添加参数
     */
    public static String addParamsAndEncoded(String uri, String key, String value) {
        String[] split = null;
        if (TextUtils.isEmpty(key)) {
            return uri;
        }
        if (value != null && value.trim().length() > 0) {
            split = value.split("&");
        }
        String newUri;
        if (split != null && split.length > 1) {
            // &号分隔的多个参数要逐个进行编码拼接
            newUri = addParamImpl(uri, key, split[0]);
            int firstLength = split[0].length();
            // The substring starts after the first piece and its '&'. parseParams then drops any
            // later piece without '='.
            Map<String, String> pairs = parseParams(value.substring(firstLength + 1));
            newUri = addParamsAndEncoded(newUri, pairs);
        } else {
            newUri = addParamImpl(uri, key, value);
        }
        return newUri;
    }

    /**
     * 添加参数
     */
    public static String addParamsAndEncoded(String uri, Map<String, String> map) {
        String result = uri;
        if (result != null && map != null) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    // Each value goes through the string overload, so a value holding '&' is split
                    // into further parameters. HashMap iteration order decides the order of the
                    // appended pairs.
                    result = addParamsAndEncoded(result, key, value);
                }
            }
            if (!result.contains("?")) {
                result = result.replaceFirst("&", "?");
            }
        }
        return result;
    }

    /**
     * 添加公共参数
     */
    public static HashMap<String, String> appendCommonParams(HashMap<String, String> params) {
        // A null map is replaced with a fresh one. Otherwise the caller's own map is filled and
        // returned.
        if (params == null)
            params = new HashMap<String, String>();
        // checkPut skips keys already present, so values the caller set win over these defaults.
        // Empty values are not stored.
        checkPut(params, "imei", PassportUtils.getImei());
        checkPut(params, "model", Build.MODEL);
        checkPut(params, "ec", "0123456789012345678901234567890123456789012345678901");
        checkPut(params, "locale", PassportUtils.getLanguage());
        checkPut(params, "verCode", "sysapk_5.4.0.0");
        checkPut(params, "verCodeInt", String.valueOf(5400));
        checkPut(params, "androidVer", Build.VERSION.RELEASE);
        // timeStamp is in epoch milliseconds, and nounce is a fresh random UUID on every call.
        checkPut(params, "timeStamp", String.valueOf(System.currentTimeMillis()));
        checkPut(params, "nounce", UUID.randomUUID().toString());
        checkPut(params, "manufacturer", Build.MANUFACTURER);

        checkPut(params, "countryCode", CountryConfigManager.getRegionCode());
        checkPut(params, "from", "null");
        checkPut(params, "detail", "null");
        checkPut(params, "regionCode", PassportInfoPresenter.getInstance().getAccountInfo("regionCode"));
        // The token and openid are added only for a logged-in account. The openid check reads
        // getAccountInfo("openid"), but the stored value comes from getOpenid(), which checkPut
        // still drops if it is empty.
        if (PassportInfoPresenter.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(PassportInfoPresenter.getInstance().getvivoToken())) {
                checkPut(params, "vivotoken", PassportInfoPresenter.getInstance().getvivoToken());
            }
            if (!TextUtils.isEmpty(PassportInfoPresenter.getInstance().getAccountInfo("openid"))) {
                checkPut(params, "openid", PassportInfoPresenter.getInstance().getOpenid());
            }
        }
        return params;
    }

    /**
     * 校验集合里面是否有对应的key和value。不存在就放进去。
     *
     * @param params 需要放进去的参数集合
     */
    public static void checkPut(HashMap<String, String> params, String key, String value) {
        if (params == null) {
            return;
        }
        if (!params.containsKey(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * 编码接口参数（UTF-8方式）
     *
     * @param fieldMap 指定参数队列
     * @return 编码后的参数
     */
    public static HashMap<String, String> getEncodedParams(HashMap<String, String> fieldMap) {
        // Builds a new map and leaves fieldMap unchanged. A null input is returned as null.
        if (fieldMap != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String value = entry.getValue();
                // Null or empty values become empty strings, so no key is dropped for lacking a
                // value.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                try {
                    params.put(URLEncoder.encode(entry.getKey(), "utf-8"), URLEncoder.encode(value, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    params.put(entry.getKey(), value);
                }
            }
            return params;
        }
        return fieldMap;
    }

    /**
     * 获取 uri 中的查询参数，例如 ?key1=a&key2=b 中的 key1=a&key2=b
     */
    public static HashMap<String, String> getUriQueryMap(String uri) {
        String[] split = null;
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(uri)) {
            return map;
        }
        String leftStr = uri;
        split = uri.split("[?]");
        if (split != null && split.length > 1) {
            leftStr = split[1];
        }
        split = leftStr.split("[&]");
        if (split != null) {
            for (String key : split) {
                // Splitting on '=' keeps only the text up to a second '=', and a piece without '='
                // maps to "". Values are not URL-decoded.
                String[] keySplit = key.split("[=]");
                if (keySplit != null) {
                    if (keySplit.length > 1) {
                        map.put(keySplit[0], keySplit[1]);
                    } else {
                        map.put(keySplit[0], "");
                    }
                }
            }
        }
        return map;
    }

    public static Map<String, String> parseParams(String paramString) {
        final HashMap<String, String> map = new HashMap<String, String>();
        if ((paramString != null) && (paramString.trim().length() > 0)) {
            // Each match is a run of non-'&' text, an '=', then more non-'&' text, so pieces
            // without '=' are skipped. In "a=b=c", the greedy first group makes the key "a=b" and
            // the value "c".
            final Pattern p = Pattern.compile("([^&]*)[=]([^&]*)");
            final Matcher m = p.matcher(paramString);
            while (m.find()) {
                // A repeated key keeps its last value.
                map.put(m.group(1), m.group(2));
            }
        }
        return map;
    }
}
