// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

/**
 * The fixed page calls every {@link HtmlWebViewClient} answers: "login", "webViewFull" and "share".
 */
public interface CommonJsBridge {
    void login(String module, String data);

    void webViewFull(String module, String data);

    void share(String module, String data);
}
