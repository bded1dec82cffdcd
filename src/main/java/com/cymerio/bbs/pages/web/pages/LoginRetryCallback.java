/*
 * Resumes a page after a login started from an OAuth link. Once login finishes it clears the
 * WebView's cookies and, if the WebView has moved off the original URL, loads the new URL through
 * the owning fragment's checks.
 */
package com.cymerio.bbs.pages.web.pages;

import android.webkit.CookieManager;
import android.webkit.WebView;

import app.account.login.LoginResultListener;
import app.text.StringUtils;

public final class LoginRetryCallback implements LoginResultListener {
    public final UrlLoadCallback owner;
    public final WebView webView;
    public final String pageUrl;

    public LoginRetryCallback(UrlLoadCallback owner, WebView webView, String pageUrl) {
        this.owner = owner;
        this.webView = webView;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onLoginEnd() {

    }

    @Override
    public void onLoginFinished(String account) {
        CookieManager.getInstance().removeAllCookies(null);
        String newUrl = webView.getUrl();
        if (!StringUtils.equalsNullSafe(pageUrl, newUrl)) {
            owner.fragment.loadUrlByCheck(owner.targetView, newUrl);
        }
    }
}
