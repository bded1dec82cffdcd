/*
 * Asks for a login token on behalf of the fragment's activity and, once login finishes, reloads
 * the web page unless the relogin is silent. Fragment, flag and web view are captured at
 * construction, and nothing happens until run is called.
 */
package app.web;

import android.webkit.WebView;

import com.cymerio.bbs.pages.web.BaseWebViewFragment;

import app.account.login.LoginTokenManager;
import app.account.login.LoginResultListener;
import lifecycle.ActivityUtils;

public final class ReloginRunnable implements Runnable {
    public final BaseWebViewFragment fragment;
    public final boolean silent;
    public final WebView webView;

    public ReloginRunnable(BaseWebViewFragment fragment, boolean silent, WebView webView) {
        this.fragment = fragment;
        this.silent = silent;
        this.webView = webView;
    }

    @Override
    public void run() {
        LoginTokenManager.getToken(fragment.getActivity(), new LoginResultListener() {
            @Override
            public void onLoginEnd() {
            }

            @Override
            public void onLoginFinished(String token) {
                // The labelled block works as an early exit: a silent relogin, an invalid fragment
                // or a missing web view each skip the reload; the returned token is not used here.
                fragment: {
                    if (silent) {
                        break fragment;
                    }

                    if (ActivityUtils.isFragmentInvalid(fragment)) {
                        break fragment;
                    }

                    WebView webView = ReloginRunnable.this.webView;
                    if (webView == null) {
                        break fragment;
                    }

                    fragment.loadUrlByCheck(webView, fragment.getUIData());
                }
            }
        });
    }
}
