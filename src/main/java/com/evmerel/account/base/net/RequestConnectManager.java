package com.evmerel.account.base.net;

import android.net.Uri;
import android.text.TextUtils;

import com.cymerio.bbs.R;
import com.evmerel.account.base.common.AccountBaseLib;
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
        new RequestAsyncTask(method, rebaseUrl(url), requestParams, appendCommonParams, callBack).execute();
    }

    public void uploadFile(String url, File file, HashMap<String, String> params, boolean appendCommonParams, RequestCallBack callBack) {
        new RequestAsyncTask(rebaseUrl(url), file, params, appendCommonParams, callBack).execute();
    }

    /**
     * The setting of where account requests go: when the string resource account_base_url is not
     * empty, it takes the place of the scheme and host (and port) of url; path and query stay.
     */
    public static String rebaseUrl(String url) {
        if (AccountBaseLib.isContextNull() || TextUtils.isEmpty(url)) {
            return url;
        }
        String base = AccountBaseLib.getContext().getString(R.string.account_base_url);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
            return url;
        }
        String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
        if (!url.startsWith(origin)) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(origin.length());
    }
}
