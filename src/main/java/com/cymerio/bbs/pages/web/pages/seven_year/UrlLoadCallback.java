/*
 * Acts on a URL once the fragment's link check has classified it. The URL may be loaded in the
 * fragment's WebView with extra parameters, routed as a deep link, opened in a separate
 * WebViewActivity, or handed to an outside app. An OAuth URL needs a logged-in user; if nobody is
 * logged in, LoginCheckCallback runs the check again after the token arrives.
 */
package com.cymerio.bbs.pages.web.pages.seven_year;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.text.IntentUtils;

import app.account.login.LoginTokenManager;

import app.tracking.PageRoute;

public final class UrlLoadCallback extends WebLinkOpener.WebViewUrlHandler {
    final SevenYearWebViewFragment owner;
    final WebView loadView;

    public UrlLoadCallback(SevenYearWebViewFragment webFragment, WebView checkView, WebView loadView) {
        // checkView goes to the base handler, while loadView is the view this class loads OAuth
        // pages into itself.
        super(checkView);
        owner = webFragment;
        this.loadView = loadView;
    }

    @Override
    public PageRoute getPageType() {
        return owner.getTechReportPage();
    }

    @Override
    public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy webLoadParams) {
        SevenYearWebViewFragment webFragment = owner;
        final WebView webView = webFragment.getWebView();
        // Nothing is done once the fragment no longer has a WebView.
        if (webView == null) {
            return;
        }

        if (webLoadParams.openActivity) {
            final boolean islogin = webFragment.checkLogin();
            if (WebLinkOpener.isOauthUrl(url)) {
                if (!islogin) {
                    LoginTokenManager.getToken(webFragment.getActivity(), new LoginCheckCallback(this, webView, url));
                    return;
                }
                // For a logged-in user, the page currently shown is reloaded with the event
                // parameters and token, rather than the OAuth URL itself.
                url = owner.getSevenYearUrl(webView.getUrl());
                loadView.loadUrl(url);
                JSHookAop.loadUrl(loadView, url);
                return;
            } else {
                // URLs marked needSevenYear get the event parameters. Others are offered to
                // deep-link routing, and if the routing handles them nothing more happens here.
                if (webLoadParams.needSevenYear) {
                    url = owner.getSevenYearUrl(url);
                } else if (DeepLinkRouter.routeUrl(webFragment.getActivity(), url, webFragment.getTechPageName(), webFragment.getPageModule())) {
                    return;
                }
            }
            // needSevenYear URLs continue to the base handler; all others open in a standalone
            // WebViewActivity.
            if (webLoadParams.needSevenYear) {
                super.onUrlResult(url, webLoadParams);
            } else {
                FragmentActivity activity = owner.getActivity();
                IntentUtils.startIntent(activity, WebViewActivity.createIntent(activity, url, owner.getTechPageName(), owner.getPageModule()));
            }
        } else if (webLoadParams.loadWeb) {
            FragmentActivity activity = owner.getActivity();
            IntentUtils.startIntent(activity, WebViewActivity.createIntent(activity, url, owner.getTechPageName(), owner.getPageModule()));
        } else if (webLoadParams.openExternal) {
            IntentUtils.openUrl(owner.getActivity(), url);
        }
    }
}
