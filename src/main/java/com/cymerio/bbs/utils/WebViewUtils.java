/*
 * Configures a WebView for in-app pages and tears it down afterwards; both methods do nothing for
 * null. initWebView appends an app token and the version code to the user agent. It enables DOM
 * storage, JavaScript, zoom and wide viewport, and turns off file, content, geolocation and
 * password saving. destroyWebView detaches the clients, blanks the page, clears cache, history and
 * form data, removes the view from its parent and destroys it.
 */
package com.cymerio.bbs.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.res.AppContext;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * WebView 相关工具类
 */

public final class WebViewUtils {

    public static void initWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        WebSettings settings = webView.getSettings();

        //设置 UA
        String ua = settings.getUserAgentString();
        // The token is appended directly after the current UA with no space, so calling this twice
        // on one WebView appends it twice.
        ua = new StringBuffer().append(ua).append(";iqoo;versionCode=").append(AppContext.getVersionCode()).toString();
        settings.setUserAgentString(ua);

        //开启DOM缓存，关闭的话H5自身的一些操作将无效
        settings.setDomStorageEnabled(true);

        //页面可以缩放
        settings.setSupportZoom(true);

        //调整放大缩小大小才能适配不同手机
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //影藏缩放控制显示按钮
        settings.setDisplayZoomControls(false);

        //文件的数据访问权限不开放
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //不开放ContentProvider访问
        settings.setAllowContentAccess(false);

        //关闭 Geolocation
        settings.setGeolocationEnabled(false);

        //子视频资源播放模式 无需点击
        settings.setMediaPlaybackRequiresUserGesture(false);

        //设置默认字体的百分比
        settings.setTextZoom(100);

        //关闭保存密码
        settings.setSavePassword(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open new windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //混合内容使用兼容模式
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            // The clients are cleared first, so the blank-page load and teardown below do not
            // reach the app's callbacks.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.onPause();
            // The page is replaced by about:blank, loaded once directly and once through
            // JSHookAop, before the view is cleared.
            webView.loadUrl("about:blank");
            JSHookAop.loadUrl(webView, "about:blank");
            webView.setVisibility(View.GONE);
            if (webView.getSettings() != null) {
                webView.getSettings().setSupportZoom(false);
            }
            webView.clearCache(false);
            webView.clearHistory();
            webView.clearFormData();
            ViewParent parent = webView.getParent();
            // The view must leave its parent before destroy(); the parent is assumed to be a
            // ViewGroup, and any other parent type fails the cast.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            // After destroy() this WebView must not be used again.
            webView.destroy();
        }
    }

}
