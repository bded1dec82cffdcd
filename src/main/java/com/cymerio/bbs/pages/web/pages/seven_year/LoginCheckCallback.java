/*
 * Runs when a login token arrives: it clears the WebView's cookies and sends the originally
 * requested URL back through the owning fragment's URL check. It skips that step if the WebView
 * has already reached that URL.
 */
package com.cymerio.bbs.pages.web.pages.seven_year;

import android.webkit.CookieManager;
import android.webkit.WebView;

import common.StringHelper;

import app.account.login.LoginResultListener;

public final class LoginCheckCallback implements LoginResultListener {
    private final UrlLoadCallback urlLoadCallback;
    private final WebView webView;
    private final String requestUrl;

    public LoginCheckCallback(UrlLoadCallback callback, WebView webView, String requestUrl) {
        urlLoadCallback = callback;
        this.webView = webView;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onLoginFinished(String token) {
        // The null argument means no completion callback, and Android clears cookies
        // asynchronously, so the load below can start before the removal has finished.
        CookieManager.getInstance().removeAllCookies(null);
        String currentUrl = webView.getUrl();
        // Loads the requested URL only when the current URL differs from it.
        if (!StringHelper.equalsNullSafe(requestUrl, currentUrl)) {//如果没有手动跳转页面，就加载请求过来的页面
            urlLoadCallback.owner.loadUrlByCheck(urlLoadCallback.loadView, requestUrl);
        }
    }

    @Override
    public void onLoginEnd() {
    }
}
