// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

import android.webkit.WebView;

/**
 * Page events that a {@link CommonWebView} passes to its host (set with setWebCallBack).
 */
public interface WebCallBack extends IBridge {
    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceiverdError(String failUrl);

    void onPageStarted(String url);

    void onPageFinished(String url);

    /** True when the host handles the URL itself and the page must not load it. */
    boolean shouldHandleUrl(String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /** True when the host plays the video itself. */
    boolean onVideoStart(String url);

    void onGoBack();

    void onBackToLastEmptyPage();
}
