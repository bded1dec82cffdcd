/*
 * A WebViewClient for a PrizeEntityDialog's remind web view. It keeps link navigation inside the
 * view and asks the page, through MyApp.resize, to report its body height when loading starts and
 * finishes.
 */
package app.dialog3;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public final class WebRemindClient extends WebViewClient {

    public final PrizeEntityDialog owner;

    public WebRemindClient(PrizeEntityDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        JSHookAop.loadUrl(view, url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The script runs in owner.remindWebView rather than the view argument, so the two
        // coincide only when this client is set on that view.
        this.owner.remindWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        JSHookAop.loadUrl(this.owner.remindWebView, "javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.owner.remindWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        JSHookAop.loadUrl(this.owner.remindWebView, "javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        super.onPageFinished(view, url);
    }
}
