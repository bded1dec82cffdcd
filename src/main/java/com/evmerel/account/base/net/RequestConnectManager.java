package com.evmerel.account.base.net;

import com.evmerel.account.base.passport.net.Method;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts account requests off the main thread; the callback runs on the main thread.
 */
public class RequestConnectManager {
    public static volatile RequestConnectManager sInstance;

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

    public void request(Method method, String url, Map<String, String> params, boolean appendCommonParams, RequestCallBack callBack) {
        HashMap<String, String> requestParams = params == null ? null : new HashMap<String, String>(params);
        new RequestAsyncTask(method, url, requestParams, appendCommonParams, callBack).execute();
    }

    public void uploadFile(String url, File file, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack callBack) {
        new RequestAsyncTask(url, file, params, appendCommonParams, callBack).execute();
    }
}
