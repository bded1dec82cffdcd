/*
 * A WebViewClient base whose overrides are all final: each one logs a trace through
 * AppLogger.trace and then runs the inherited implementation, so page loading, errors,
 * authentication and URL routing keep their platform behaviour. Subclasses cannot replace any of
 * these callbacks. The public fragment field is set from outside and is not read anywhere in this
 * class.
 */
package app.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymerio.bbs.pages.web.BaseWebViewFragment;

import logging.AppLogger;

public abstract class WebViewClientBase extends WebViewClient {

    /**
     * Assigned by outside code; no method here reads it.
     */
    public BaseWebViewFragment fragment;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The trace runs before super.clone, so it is logged even when cloning throws.
        AppLogger.trace();
        return super.clone();
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        AppLogger.trace();
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final boolean equals(Object obj) {
        AppLogger.trace();
        // Both equals and hashCode only trace and delegate, so they keep the inherited contract,
        // but each hash lookup, such as using the client as a map key, also writes a trace.
        return super.equals(obj);
    }

    @Override
    public final void finalize() throws Throwable {
        // Runs on the finalizer thread, so this trace comes from that thread rather than the UI
        // thread.
        AppLogger.trace();
        super.finalize();
    }

    @Override
    public final int hashCode() {
        AppLogger.trace();
        return super.hashCode();
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        AppLogger.trace();
        // The platform default sends dontResend, so the form data is not posted again.
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        AppLogger.trace();
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        AppLogger.trace();
        super.onPageCommitVisible(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AppLogger.trace();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLogger.trace();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedClientCertRequest(
            WebView view, ClientCertRequest request) {
        AppLogger.trace();
        // The platform default cancels the request and provides no client certificate.
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppLogger.trace();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public final void onReceivedHttpAuthRequest(
            WebView view, HttpAuthHandler handler, String host, String realm
    ) {
        AppLogger.trace();
        // The platform default cancels the authentication request.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public final void onReceivedHttpError(
            WebView view, WebResourceRequest request, WebResourceResponse errorResponse
    ) {
        AppLogger.trace();
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public final void onReceivedLoginRequest(
            WebView view, String realm, String account, String args
    ) {
        AppLogger.trace();
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AppLogger.trace();
        // The platform default cancels the load when a certificate error occurs.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final void onSafeBrowsingHit(
            WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback
    ) {
        AppLogger.trace();
        // The platform default shows the Safe Browsing interstitial to the user.
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        AppLogger.trace();
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        AppLogger.trace();
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        AppLogger.trace();
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(
            WebView view, WebResourceRequest request) {
        // WebView calls this off the UI thread, so the trace runs there. The platform default
        // returns null, which lets WebView load the resource itself, after forwarding to the
        // String overload below.
        AppLogger.trace();
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        AppLogger.trace();
        // The platform default returns false, so WebView handles the key itself.
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppLogger.trace();
        // The platform default returns false, so WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final String toString() {
        AppLogger.trace();
        return super.toString();
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The platform default forwards main-frame errors to the older onReceivedError overload
        // above, so such an error is traced twice.
        AppLogger.trace();
        super.onReceivedError(view, request, error);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This is also reached from the WebResourceRequest overload's default, so each intercepted
        // request logs two traces.
        AppLogger.trace();
        return super.shouldInterceptRequest(view, url);
    }

}
