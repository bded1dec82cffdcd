/*
 * Decides what happens to a URL the WebView navigates to, after WebLinkOpener has assigned it a
 * policy. Links that open an activity are split two ways: OAuth links either need a login or
 * reload the current page with a token, and other links go to native routing first. Small-game and
 * yinyuan URLs require login, and a small-game URL also starts a new WebViewActivity. Any path
 * that does not return early falls through to the base handler with the possibly rewritten URL.
 */
package com.cymerio.bbs.pages.web.pages;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.account.login.LoginTokenManager;
import app.api.WhiteHostManager;
import app.text.IntentUtils;
import app.tracking.PageRoute;

import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public final class UrlLoadCallback extends WebLinkOpener.WebViewUrlHandler {
    public final WebViewFragment fragment;
    public final WebView targetView;

    public UrlLoadCallback(WebViewFragment fragment, WebView webview, WebView targetView) {
        super(webview);
        this.fragment = fragment;
        this.targetView = targetView;
    }

    @Override
    public void onLoadError(String url, boolean highPriorityMobileNet, boolean downLoadLocalWebCache) {
        super.onLoadError(url, highPriorityMobileNet, downLoadLocalWebCache);

    }

    @Override
    public PageRoute getPageType() {
        return fragment.getTechReportPage();
    }

    @Override
    public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy policy) {
        WebView webView = fragment.getWebView();
        // Without a WebView there is nothing to load into, so the result is dropped.
        if (webView == null) {
            return;
        }

        if (policy.openActivity) {
            boolean isLogin = fragment.checkLogin();
            if (WebLinkOpener.isOauthUrl(url)) {
                if (!isLogin) {
                    // When the user is not logged in, LoginRetryCallback retries the load after
                    // login finishes.
                    LoginTokenManager.getToken(fragment.getActivity(), new LoginRetryCallback(this, webView, url));
                } else {
                    // This reloads the WebView's current URL rather than the OAuth link, with
                    // source, header and token added.
                    String newUrl = webView.getUrl();
                    newUrl = fragment.addSourceAndHeader(newUrl);
                    newUrl = fragment.addToken(newUrl);
                    targetView.loadUrl(newUrl);
                    JSHookAop.loadUrl(targetView,newUrl);
                }
                return;
            } else {
                boolean forwardSuccess = DeepLinkRouter.routeUrl(fragment.getActivity(), url, fragment.getTechPageName(), fragment.getPageModule());
                if (forwardSuccess) {
                    return;
                }
            }

            // Native routing failed, so the link is loaded in the WebView with source, header and
            // token added.
            url = fragment.addSourceAndHeader(url);
            url = fragment.addToken(url);
        } else if (WhiteHostManager.isSmallGameUrl(url)) {
            if (!fragment.checkLogin()) {
                return;
            }

            FragmentActivity activity = fragment.getActivity();
            String techPageName = fragment.getTechPageName();
            Intent intent = WebViewActivity.createIntent(activity, WhiteHostManager.smallGameUrl, techPageName, "");
            IntentUtils.startIntent(activity, intent);
        } else if (WhiteHostManager.isYinyuanUrl(url)) {
            if (!fragment.checkLogin()) {
                return;
            }
            fragment.loadUserInfo(url);
        }

        super.onUrlResult(url, policy);
    }
}
