package com.cymerio.bbs.utils;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import app.text.StringUtils;
import app.web.JsBridgeBase;

/**
 * 向 WebView 注入 JsBridgeBase 对象。
 * <p>
 * 通过 WebView.addJavascriptInterface 注册后，JS 可通过 window.&lt;name&gt;.&lt;method&gt;() 调用原生能力。
 */
public final class WebViewJsBridge {

    /**
     * Returns the registered name on success. If the WebView or the bridge is null, or the name is
     * empty, it returns null and registers nothing.
     */
    @SuppressLint("JavascriptInterface")
    public static String addJsInterface(
            final WebView webView
            , final JsBridgeBase jsBridgeBase
            , final String name
    ) {
        if (null == webView) {
            return null;
        }
        if (null == jsBridgeBase) {
            return null;
        }
        if (StringUtils.isEmptyString(name)) {
            return null;
        }

        // Under the WebView API, the object becomes visible to JavaScript only in pages loaded
        // after this call. Registering the same name again replaces the earlier object.
        webView.addJavascriptInterface(jsBridgeBase, name);
        return name;
    }
}
