package com.evmerel.account.base.net;

import com.evmerel.account.base.passport.net.Method;

import java.io.File;
import java.util.HashMap;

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

    public void request(Method method, String url, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack callBack) {
        new RequestAsyncTask(method, url, params, appendCommonParams, callBack).execute();
    }

    public void uploadFile(String url, File file, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack callBack) {
        new RequestAsyncTask(url, file, params, appendCommonParams, callBack).execute();
    }
}
