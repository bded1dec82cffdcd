/*
 * Base for script bridges: attach hands it a fragment and returns the subclass through self for
 * chaining, getWebView reaches that fragment's web view, and release drops fragment and callback
 * so later calls find no web view.
 */
package app.web;

import android.webkit.WebView;

import com.cymerio.bbs.pages.web.BaseWebViewFragment;

public abstract class JsBridgeBase<J extends JsBridgeBase, T> implements Releasable {

    public BaseWebViewFragment fragment;
    public JsCallback<T> callback;

    public final WebView getWebView() {
        return fragment != null ? fragment.getWebView() : null;
    }


    @Override
    public void release() {
        fragment = null;
        callback = null;
    }

    public abstract J self();

    public final J attach(BaseWebViewFragment fragment) {
        this.fragment = fragment;
        return self();
    }
}
