// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

/**
 * The two directions of the JS bridge: Java handlers the page can call, and JS functions Java calls.
 */
public interface IBridge {
    void addJavaHandler(String module, CallBack callBack);

    void callJs(String module, CallBack javaCallback, String jsMessage);
}
