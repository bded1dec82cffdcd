/*
 * Wraps the base library's request manager for the passport screens. The params may get the common
 * fields added, the url is rebased, and the raw string answer is turned into the type the callback
 * declares. That type is found by reflection on the callback's own class, so callers pass an
 * anonymous class with a concrete type argument. A body that fails to parse reaches onFailure with
 * the HTTP code and never reaches onResponse.
 */
package com.evmerel.account.base.passport.net;

import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Sends passport requests through the account library's HTTP task and parses each body into the
 * type argument of the callback.
 */
public class RequestConnectManager {
    public static final String TAG = "RequestConnectManager";
    public static volatile RequestConnectManager sInstance;

    /**
     * One Gson instance is reused for every response body.
     */
    public Gson mGson = new Gson();

    public static RequestConnectManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestConnectManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestConnectManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * With appendCommonParams the passport common fields (device, locale, token of the signed-in
     * account) are added to params first.
     */
    public <T> void request(Method method, final String url, HashMap<String, String> params, boolean appendCommonParams,
                            final RequestCallBack<T> callBack) {
        if (appendCommonParams) {
            params = UrlHelpers.appendCommonParams(params);
        }
        // The base library's manager swaps in account_base_url; done here too, so the url is right
        // for any sender.
        String requestUrl = com.evmerel.account.base.net.RequestConnectManager.rebaseUrl(url);
        com.evmerel.account.base.net.RequestConnectManager.getInstance().request(method, requestUrl, params, false,
                new com.evmerel.account.base.net.RequestCallBack() {
                    @Override
                    public void onResponse(int responseCode, String response) {
                        // With no callback the body is not parsed at all, and failures are dropped
                        // as well.
                        if (callBack == null) {
                            return;
                        }
                        T bean;
                        try {
                            bean = parse(response, callBack);
                        } catch (Exception e) {
                            VPLog.e(TAG, "parse " + url, e);
                            // The HTTP code of a reply that arrived but could not be parsed is
                            // passed on, so a failure code here can be a success status.
                            callBack.onFailure(responseCode, e);
                            return;
                        }
                        // The tag is the url as the caller passed it, before rebasing, so callers
                        // can compare it with their own constants.
                        callBack.onResponse(url, bean);
                    }

                    @Override
                    public void onFailure(int responseCode, Exception exception) {
                        if (callBack != null) {
                            callBack.onFailure(responseCode, exception);
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String response, RequestCallBack<T> callBack) {
        // Starts as String, so the raw body is handed over when no type argument is found.
        Type type = String.class;
        // Only the interfaces declared directly on the callback's class are examined. For example,
        // new RequestCallBack<DataRsp<AccountInfoEx>>() {} yields DataRsp<AccountInfoEx>. An
        // implementation through a superclass, or a raw one, leaves the type as String.
        for (Type face : callBack.getClass().getGenericInterfaces()) {
            if (face instanceof ParameterizedType && ((ParameterizedType) face).getRawType() == RequestCallBack.class) {
                type = ((ParameterizedType) face).getActualTypeArguments()[0];
            }
        }
        if (type == String.class) {
            return (T) response;
        }
        // Gson builds the full generic type, so the data of DataRsp becomes an AccountInfoEx
        // rather than a map. A body of JSON null or an empty body gives null, which the presenters
        // treat as a network error.
        return (T) mGson.fromJson(response, type);
    }
}
