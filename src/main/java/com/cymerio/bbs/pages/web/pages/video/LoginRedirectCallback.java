/*
 * A login listener used when a tapped OAuth link needs a token that the user lacks. On success it
 * clears all WebView cookies, then re-dispatches the page the WebView is showing now. It skips
 * that step when the page equals the URL that started the login. onLoginEnd does nothing.
 */
package com.cymerio.bbs.pages.web.pages.video;

import android.webkit.CookieManager;
import android.webkit.WebView;

import app.account.login.LoginResultListener;
import app.text.StringUtils;

public final class LoginRedirectCallback implements LoginResultListener {

    public LoginRedirectCallback(UrlClickWebClient outer, WebView view, String url) {
        this.outer = outer;
        this.webView = view;
        this.url = url;
    }

    public final WebView webView;
    public final String url;
    public final UrlClickWebClient outer;

    @Override
    public void onLoginFinished(String token) {
        // Passing a null callback means the removal result is not awaited before the reload below.
        CookieManager.getInstance().removeAllCookies(null);
        String origin = webView.getUrl();
        if (!StringUtils.equalsNullSafe(url, origin)) {
            outer.fragment.loadUrlByCheck(outer.targetView, origin);
        }
    }

    @Override
    public void onLoginEnd() {

    }
}
