// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The client of a {@link CommonWebView}: it passes page events to the view's {@link WebCallBack},
 * answers the fixed page calls of {@link CommonJsBridge}, and before each load writes the account
 * cookies (vvc_*) that the subclass supplies, with their signature, for the page's host.
 */
public abstract class HtmlWebViewClient extends WebViewClient {
    public static final String COOKIE_PREFIX = "vvc_";
    /** Cookie that holds getValueForCookies over the signed vvc_ values. */
    public static final String COOKIE_SIGNATURE = "vvc_s";

    protected Context mContext;
    protected IBridge mBridge;
    protected CommonWebView mCommonWebView;
    protected CommonJsBridge mJsBridge;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mCommonWebView = webView;
        mJsBridge = jsBridge;
        if (bridge != null && jsBridge != null) {
            bridge.addJavaHandler("login", new CallBack() {
                @Override
                public void onCallBack(String data, String callbackName) {
                    mJsBridge.login(data, callbackName);
                }
            });
            bridge.addJavaHandler("webViewFull", new CallBack() {
                @Override
                public void onCallBack(String data, String callbackName) {
                    mJsBridge.webViewFull(data, callbackName);
                }
            });
            bridge.addJavaHandler("share", new CallBack() {
                @Override
                public void onCallBack(String data, String callbackName) {
                    mJsBridge.share(data, callbackName);
                }
            });
        }
    }

    public abstract String getToken();

    public abstract String getImei();

    public abstract String getUserName();

    public abstract String getElapsedtime();

    public abstract String getOpenId();

    public abstract String getOaid();

    public abstract String getVaid();

    public abstract String getAaid();

    public abstract String getUfsid();

    /** Further cookies, names and values as they are to be written. */
    public abstract Map<String, String> getExtraCookies();

    /** The signature over the given vvc_ values, written as the cookie {@link #COOKIE_SIGNATURE}. */
    public abstract String getValueForCookies(HashMap<String, String> queryParams);

    /** Writes the account cookies for the host of url; nothing for non-http URLs or with cookies off. */
    void syncCookies(String url) {
        if (mCommonWebView != null && !mCommonWebView.isCookieEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(COOKIE_PREFIX + "model", Build.MODEL);
        params.put(COOKIE_PREFIX + "elapsedtime", getElapsedtime());
        params.put(COOKIE_PREFIX + "imei", getImei());
        params.put(COOKIE_PREFIX + "u", getUserName());
        params.put(COOKIE_PREFIX + "openid", getOpenId());
        params.put(COOKIE_PREFIX + "r", getToken());
        params.put(COOKIE_PREFIX + "oaid", getOaid());
        params.put(COOKIE_PREFIX + "aaid", getAaid());
        params.put(COOKIE_PREFIX + "vaid", getVaid());
        params.put(COOKIE_PREFIX + "ufsid", getUfsid());
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + encode(entry.getValue()));
        }
        String signature = getValueForCookies(params);
        if (signature != null) {
            cookieManager.setCookie(url, COOKIE_SIGNATURE + "=" + signature);
        }
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                cookieManager.setCookie(url, entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        cookieManager.flush();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private WebCallBack callBack() {
        return mCommonWebView == null ? null : mCommonWebView.getWebCallBack();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebCallBack callBack = callBack();
        if (callBack != null && (callBack.shouldHandleUrl(url) || callBack.shouldOverrideUrlLoading(view, url))) {
            return true;
        }
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")
                && !url.startsWith("about:") && !url.startsWith("javascript:")) {
            // Other schemes open in the app that handles them.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                // No app for the scheme: nothing loads.
            }
            return true;
        }
        syncCookies(url);
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebCallBack callBack = callBack();
        if (callBack != null) {
            callBack.onReceiverdError(failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failed main page counts; a missing image or script does not.
        if (request.isForMainFrame()) {
            WebCallBack callBack = callBack();
            if (callBack != null) {
                callBack.onReceiverdError(request.getUrl().toString());
            }
        }
    }
}
