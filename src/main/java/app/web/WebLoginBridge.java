package app.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cymerio.bbs.pages.web.BaseWebViewFragment;

import app.api.WhiteHostManager;
import lifecycle.ActivityUtils;

public final class WebLoginBridge extends JsBridgeBase {

    @Override
    public final JsBridgeBase self() {
        return this;
    }

    @JavascriptInterface
    public void showSource(String html) {
    }

    @android.webkit.JavascriptInterface
    public void toLogin(boolean silently) {
        final BaseWebViewFragment fragment;
        if (ActivityUtils.isFragmentInvalid(fragment = this.fragment)) {
            return;
        }

        final WebView webView = getWebView();
        if (webView == null) {
            return;
        }

        // Script calls arrive on the JavaScript bridge thread; the url is read on the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String url = webView.getUrl();
                // Only pages on token whitelisted hosts start a relogin; other hosts are skipped.
                if (!WhiteHostManager.isTokenWhiteHost(url)) {
                    return;
                }

                new ReloginRunnable(fragment, silently, webView).run();
            }
        });
    }
}
