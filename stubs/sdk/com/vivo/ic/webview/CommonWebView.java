// Stand-in for a vendor web view SDK (com.vivo.ic.webview) that no package registry serves here.
// Written from its callers in this tree; it hands the work on to android.webkit.WebView.
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a JS bridge. The page calls a Java handler with
 * {@code window.AppWebClient.invoke(module, data, callbackName)}; Java calls the page's function
 * {@code window[module]} with {@link #callJs}. Progress, title and page events go to the
 * {@link WebCallBack} set with {@link #setWebCallBack}.
 */
public class CommonWebView extends WebView implements IBridge {
    /** Name of the bridge object the page sees on window. */
    public static final String JS_INTERFACE_NAME = "AppWebClient";
    static final int REQUEST_FILE_CHOOSER = 0x5EB1;

    private final Map<String, CallBack> mJavaHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebCallBack mWebCallBack;
    private HtmlWebViewClient mHtmlWebViewClient;
    private boolean mCookieEnabled;
    private ValueCallback<Uri[]> mFilePathCallback;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CommonWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        setWebChromeClient(new CommonChromeClient());
    }

    /** Accepts cookies (third-party ones too) and lets the client write its cookies before each load. */
    public void enableCookie(boolean enable) {
        mCookieEnabled = enable;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(enable);
        cookieManager.setAcceptThirdPartyCookies(this, enable);
    }

    boolean isCookieEnabled() {
        return mCookieEnabled;
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mHtmlWebViewClient = client instanceof HtmlWebViewClient ? (HtmlWebViewClient) client : null;
        super.setWebViewClient(client);
    }

    @Override
    public void loadUrl(String url) {
        if (mHtmlWebViewClient != null) {
            mHtmlWebViewClient.syncCookies(url);
        }
        super.loadUrl(url);
    }

    @Override
    public void addJavaHandler(String module, CallBack callBack) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        synchronized (mJavaHandlers) {
            if (callBack == null) {
                mJavaHandlers.remove(module);
            } else {
                mJavaHandlers.put(module, callBack);
            }
        }
    }

    /**
     * Calls the page's function window[module] with jsMessage as its one string argument. The value
     * the function returns (as JSON text) goes to javaCallback, with the module as second argument.
     */
    @Override
    public void callJs(final String module, final CallBack javaCallback, String jsMessage) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        final String script = "(function(){var f=window[" + JSONObject.quote(module) + "];"
                + "return (typeof f==='function')?f(" + JSONObject.quote(jsMessage == null ? "" : jsMessage) + "):null;})()";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (javaCallback != null) {
                            javaCallback.onCallBack(value, module);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void goBack() {
        super.goBack();
        if (mWebCallBack == null) {
            return;
        }
        mWebCallBack.onGoBack();
        WebBackForwardList list = copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        WebHistoryItem item = index >= 0 ? list.getItemAtIndex(index) : null;
        if (item != null && (TextUtils.isEmpty(item.getUrl()) || "about:blank".equals(item.getUrl()))) {
            mWebCallBack.onBackToLastEmptyPage();
        }
    }

    /** Hands the result of the file chooser this view opened back to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }

    private void dispatchJavaHandler(final String module, final String data, final String callbackName) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallBack callBack;
                synchronized (mJavaHandlers) {
                    callBack = mJavaHandlers.get(module);
                }
                if (callBack != null) {
                    callBack.onCallBack(data, callbackName);
                }
            }
        });
    }

    /** The object the page sees as window.AppWebClient. */
    private class JsInterface {
        @JavascriptInterface
        public void invoke(String module, String data, String callbackName) {
            dispatchJavaHandler(module, data, callbackName);
        }

        @JavascriptInterface
        public void invoke(String module, String data) {
            dispatchJavaHandler(module, data, "");
        }
    }

    private class CommonChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mWebCallBack != null) {
                mWebCallBack.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mWebCallBack != null) {
                mWebCallBack.onReceivedTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A host that plays the video itself takes it over; the page's own full screen is left.
            if (mWebCallBack != null && mWebCallBack.onVideoStart(getUrl())) {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            try {
                ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
            } catch (Exception e) {
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    }
}
