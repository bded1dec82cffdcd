/*
 * Decides what happens to a link tapped inside the video WebView once WebLinkOpener.dispatchUrl
 * has sorted the URL into a policy. An OAuth link either starts a login, after which
 * LoginRedirectCallback reloads, or reloads the current page with the video parameters. A web link
 * gets those parameters added. Any other link opens a native page in a dialog when the deep-link
 * router resolves one. Whatever is not handled here falls through to the base handler.
 */
package com.cymerio.bbs.pages.web.pages.video;

import android.webkit.WebView;

import app.account.login.LoginTokenManager;
import app.tracking.PageRoute;
import com.cymerio.bbs.utils.DeepLinkFragmentRouter;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.leaf.base_app.fragment.BaseFragment;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public final class UrlClickWebClient extends WebLinkOpener.WebViewUrlHandler {

    public final VideoWebViewFragment fragment;
    public final WebView targetView;

    public UrlClickWebClient(VideoWebViewFragment fragment, WebView originView, WebView targetView) {
        super(originView);
        this.fragment = fragment;
        this.targetView = targetView;
    }

    @Override
    public PageRoute getPageType() {
        return fragment.getTechReportPage();
    }

    @Override
    public void onLoadError(String url, boolean filter, boolean isTechUrl) {
        // When the failing URL maps to a native page, that page is shown in a dialog and the base
        // error handling is skipped.
        BaseFragment pageFragment = DeepLinkFragmentRouter.resolveFragment(url);
        if (pageFragment != null) {
            fragment.showFragmentDialog(pageFragment);
            return;
        }
        super.onLoadError(url, filter, isTechUrl);
    }

    /**
     * Returns without doing anything once the fragment no longer has a WebView, so nothing below
     * runs against a missing view.
     */
    @Override
    public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy policy) {
        WebView webView = fragment.getWebView();
        if (webView == null) {
            return;
        }
        if (policy.openActivity) {
            boolean isLogin = fragment.checkLogin();
            boolean isLoginUrl = WebLinkOpener.isOauthUrl(url);
            // With a login already present, the OAuth URL itself is never loaded. The current page
            // is reloaded in targetView with the parameters and token that getLiveVideoUrl adds,
            // and JSHookAop.loadUrl is given the same view and URL.
            if (isLoginUrl) {
                if (!isLogin) {
                    LoginTokenManager.getToken(fragment.getActivity(), new LoginRedirectCallback(this, webView, url));
                    return;
                } else {
                    String loadUrl = fragment.getLiveVideoUrl(webView.getUrl());
                    targetView.loadUrl(loadUrl);
                    JSHookAop.loadUrl(targetView,loadUrl);
                    return;
                }
            } else if (policy.loadWeb) {
                // The rewritten URL is what reaches super.onUrlResult at the end.
                url = fragment.getLiveVideoUrl(url);
            } else {
                //非WebView支持的页面，打开指定的Fragment Dialog
                BaseFragment pageFragment = DeepLinkFragmentRouter.resolveFragment(url);
                if (pageFragment != null) {
                    fragment.showFragmentDialog(pageFragment);
                    return;
                }
            }
        }
        super.onUrlResult(url, policy);
    }
}
