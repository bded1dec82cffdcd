// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

/**
 * A Java handler the page calls by module name. {@code data} is what the page sent, {@code callbackName}
 * the name of the page's JS function that waits for an answer (may be empty).
 */
public interface CallBack {
    void onCallBack(String data, String callbackName);
}
