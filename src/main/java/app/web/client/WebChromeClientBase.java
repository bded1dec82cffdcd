/*
 * A WebChromeClient base whose overrides all defer to the platform defaults. onJsAlert and
 * onPermissionRequest are final so subclasses cannot change them, while onShowFileChooser stays
 * open to overriding.
 */
package app.web.client;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClientBase extends WebChromeClient {

    @Override
    public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // The platform default returns false, so no chooser is shown.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }


    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        // The platform default denies the request.
        super.onPermissionRequest(request);
    }


}
