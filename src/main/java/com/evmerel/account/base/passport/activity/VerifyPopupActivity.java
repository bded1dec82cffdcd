/*
 * Shows a verification popup: a WebView loads the bundled verify_dialog.html and exposes a
 * VivoCaptcha object to its script as vivoCaptcha, which hands over the script URL and parameter
 * string taken from the Intent and reports progress back. The load-success and verify-success
 * callbacks are posted to the main thread and reach this activity through
 * VerifyPopupContract.VerifyListener. The first hides the progress bar and shows the WebView, and
 * the second returns token and constId as RESULT_OK and closes the popup. A change in night mode
 * while open also closes it, and onDestroy tears the WebView down.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.mvp.VerifyPopupContract;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.passport.utils.VPLog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class VerifyPopupActivity extends BaseWhiteActivity implements VerifyPopupContract.VerifyListener {
    public static final String TAG = "VerifyPopupActivity";
    /**
     * Intent extra keys for the script URL and parameter string; startActivityForResult writes
     * them and getDataFromIntent reads them.
     */
    public static final String SDK_URL = "jsurl";
    public static final String SDK_PARAMS = "paramString";
    /**
     * Result extra keys under which verifySuccess returns constId and token to the caller.
     */
    public static final String PARAMS_CONST_ID = "constId";
    public static final String PARAMS_TOKEN = "token";
    public static final String TYPE = "type";
    public FrameLayout mContainer;
    public String mJsUrl = "";
    public String mParamString = "";
    public WebView mWebView;
    public ProgressBar mProgressBar;
    /**
     * Set from the night mode at creation, so a change to night mode seen in
     * onConfigurationChanged closes the popup.
     */
    public boolean mIsNightMode = false;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Must come before setContentView, because the platform throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutInt = FunctionUtils.isAboveRom4() ? R.layout.accountsdk_activity_verify_popup_rom4 : R.layout.accountsdk_activity_verify_popup;
        setContentView(layoutInt);
        FunctionUtils.setPopupBackgroundTransparent(this);
        mIsNightMode = FunctionUtils.isNightMode();
        // Has to run before initView, because getWebView builds the VivoCaptcha bridge from mJsUrl
        // and mParamString and keeps the values it was given then.
        getDataFromIntent();
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    private void getDataFromIntent() {
        try {
            // The findphone extra lets the popup show over the lock screen; any exception while
            // reading extras is logged and the fields keep their defaults.
            if (getIntent().getBooleanExtra("findphone", false)) {
                //锁屏时显示
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            mJsUrl = getIntent().getStringExtra(SDK_URL);
            mParamString = getIntent().getStringExtra(SDK_PARAMS);
            VPLog.d(TAG, " mJsUrl  = " + mJsUrl);
            VPLog.d(TAG, "mParamString  = " + mParamString);
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightMode();
        VPLog.i(TAG, "-----------onConfigurationChanged()----------");
        VPLog.d(TAG, "mIsNightMode=" + mIsNightMode + ",curNightMode=" + curNightMode);
        // Only a flip between day and night closes the popup; other configuration changes leave it
        // open.
        if (mIsNightMode != curNightMode) {
            finish();
        }
    }

    private void initView() {
        mContainer = (FrameLayout) findViewById(R.id.vivo_verify_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = getWebView();
        mContainer.addView(mWebView);
    }

    public static void startActivityForResult(Activity activity, String jsUrl, String paramString, int requestCode) {
        Intent intent = new Intent(activity, VerifyPopupActivity.class);
        // No transition animation is played when the popup opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(SDK_URL, jsUrl);
        intent.putExtra(SDK_PARAMS, paramString);
        activity.startActivityForResult(intent, requestCode);
    }

    public WebView getWebView() {
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The user agent is replaced entirely by the string android rather than extended.
        settings.setUserAgentString("android");
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        settings.setBuiltInZoomControls(false); //不显示缩放控件
        settings.setSupportZoom(false); //不支持缩放
        settings.setDomStorageEnabled(true);

        VivoCaptcha vivoCaptcha = new VivoCaptcha(mJsUrl, mParamString, VerifyPopupActivity.this);
        // The bridge is registered before loadUrl so the page's script can reach vivoCaptcha from
        // its first load.
        webView.addJavascriptInterface(vivoCaptcha, "vivoCaptcha");
        String url = "file:///android_asset/verify_dialog.html";
        webView.loadUrl(url);
        // The analytics library's hook is told of the same URL after the WebView starts loading
        // it.
        JSHookAop.loadUrl(webView,url);
        webView.requestFocus();
        webView.forceLayout();
        return webView;
    }

    @Override
    public void verifySuccess(String token, String constId) {
        try {
            // A success arriving after the popup has started finishing, for example after a
            // night-mode change, is ignored so no result is set on a closing activity.
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(PARAMS_CONST_ID, constId);
            intent.putExtra(PARAMS_TOKEN, token);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void verifyFail(String lastRefreshInput) {

    }

    @Override
    public void loadSdkSuccess() {
        try {
            if (isFinishing()) {
                return;
            }
            // Null checks cover the fields being empty, for instance once onDestroy has cleared
            // mWebView.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void loadSdkFail(String lastRefreshInput) {

    }

    @Override
    public void loadSdkFailTipOnShow(String lastRefreshInput) {

    }


    public static class VivoCaptcha {
        public String sdkUrl;
        public String sdkParams;
        public VerifyPopupContract.VerifyListener mVerifyListener;

        public VivoCaptcha(String url,
                           String params, VerifyPopupContract.VerifyListener verifyListener) {
            // The URL and parameters are fixed at construction, so later changes to the activity's
            // fields are not seen by the page.
            sdkUrl = url;
            sdkParams = params;
            mVerifyListener = verifyListener;
        }

        @JavascriptInterface
        public String sdkUrl() {
            VPLog.d(TAG, "sdkUrl()" + sdkUrl);
            return sdkUrl;
        }

        @JavascriptInterface
        public String sdkParams() {
            VPLog.d(TAG, "sdkParams()" + sdkParams);
            return sdkParams;
        }

        @JavascriptInterface
        public void verifySuccess(final String token, final String constId) {
            VPLog.d(TAG, "verifySuccess token = " + token + " ,constId = " + constId);
            if (mVerifyListener != null) {
                // Posted to the main thread because the listener sets the result and finishes the
                // activity.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mVerifyListener.verifySuccess(token, constId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void verifyFail(final String lastRefreshInput) {
            VPLog.d(TAG, "verifyFail");
            // Unlike verifySuccess and loadSdkSuccess, this call and the two load-failure calls
            // reach the listener directly on the bridge thread; the activity's implementations of
            // all three do nothing.
            if (mVerifyListener != null) {
                mVerifyListener.verifyFail(lastRefreshInput);
            }
        }

        @JavascriptInterface
        public void loadSdkSuccess() {
            VPLog.d(TAG, "loadSdkSuccess");
            if (mVerifyListener != null) {
                // Posted because the listener changes view visibility, which must happen on the
                // main thread.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mVerifyListener.loadSdkSuccess();
                    }
                });
            }
        }

        @JavascriptInterface
        public void loadSdkFail(final String lastRefreshInput) {
            VPLog.d(TAG, "loadSdkFail");
            if (mVerifyListener != null) {
                mVerifyListener.loadSdkFail(lastRefreshInput);
            }
        }

        @JavascriptInterface
        public void loadSdkFailTipOnShow(final String lastRefreshInput) {
            VPLog.d(TAG, "loadSdkFailTipOnShow");
            if (mVerifyListener != null) {
                mVerifyListener.loadSdkFailTipOnShow(lastRefreshInput);
            }
        }

        @JavascriptInterface
        public void afterShow() {
            VPLog.d(TAG, "afterShow");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.freeMemory();
            // The WebView is detached from its container before destroy is called on it.
            ViewGroup mViewGroup = (ViewGroup) mWebView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field makes loadSdkSuccess skip the WebView if it still runs afterwards.
            mWebView = null;
        }
    }
}
