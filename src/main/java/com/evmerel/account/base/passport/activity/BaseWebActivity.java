/*
 * Base screen that hosts a CommonWebView filling the webview_layout container, loads the URL a
 * subclass supplies, and lets page script call Java through named handlers. onActivityCreate
 * inflates the layout and builds the views in init. onCreateEnd then configures and loads the page
 * in refreshView and registers the handlers, so the web view exists before any handler or JS call
 * is forwarded to it. The nested CommonWebClient gives the web layer identity values and cookies.
 * It strips the signature keys out of the extra cookies and hashes those keys separately in
 * getValueForCookies. A static counter shared by all instances decides when every web cookie is
 * cleared on destroy.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.FunctionUtils;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.NetUtil;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.WebProgressBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {
    public static final String TAG = "BaseWebActivity";
    public static final String BLANK_URL = "about:blank";
    /**
     * Number of live instances of this class and its subclasses. It goes up in onActivityCreate
     * and down in onDestroy. When it drops to zero or below, the global cookie store is cleared
     * and the count is reset to 0.
     */
    public static int sWebActivityCount = 0;
    /**
     * Keys removed from the extra cookies and hashed in getValueForCookies when
     * PassportUtils.isAboveAndroidP returns false.
     */
    public static final String[] SIGNATURE_PARAMS = new String[]{
            "vvc_model",
            "vvc_elapsedtime",
            "vvc_imei",
            "vvc_u",
            "vvc_openid",
            "vvc_r"
    };
    /**
     * Superset of SIGNATURE_PARAMS with three more keys, used instead whenever
     * PassportUtils.isAboveAndroidP returns true.
     */
    public static final String[] SIGNATURE_PARAMS_Q = new String[]{
            "vvc_model",
            "vvc_elapsedtime",
            "vvc_imei",
            "vvc_u",
            "vvc_openid",
            "vvc_r",
            "vvc_oaid",
            "vvc_aaid",
            "vvc_vaid"
    };
    public RelativeLayout mWebviewLayout;
    public CommonWebView mWebView;
    public WebProgressBar mWebProgressBar;
    public CommonWebClient mCommonWebClient;
    public RelativeLayout mLayoutErrorPage;
    public TextView mRetryBtn;

    @Override
    public void onActivityCreate(Bundle save) {
        super.onActivityCreate(save);
        sWebActivityCount++;
        setContentView(R.layout.accountsdk_activity_common_web);
        // init looks views up by id, so it must run after setContentView.
        init();
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        // refreshView creates the page before the handlers are registered; addJavaHandler silently
        // drops registrations while mWebView is null.
        refreshView();
        // Each handler runs when page script calls the named module. module carries the payload,
        // and data is passed on only to operationBeforeFinishByH5.
        addJavaHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String module, String data) {
                operationBeforeFinishByH5(module, data);
            }
        });
        addJavaHandler("finishActivity", new CallBack() {
            @Override
            public void onCallBack(String module, String data) {
                finish();
            }
        });
        addJavaHandler("openNewLink", new CallBack() {
            @Override
            public void onCallBack(String module, String data) {
                // module is expected to be JSON with a newLink field. An empty module, a parse
                // failure or an empty newLink opens nothing, and parse failures are only logged.
                if (!TextUtils.isEmpty(module)) {
                    try {
                        JSONObject json = new JSONObject(module);
                        String url = JsonParser.getString(json, "newLink");
                        VPLog.d(TAG, "new link url is: " + url);
                        if (!TextUtils.isEmpty(url)) {
                            OpenNewWebActivity.startActivity(BaseWebActivity.this, url);
                        }
                    } catch (Exception e) {
                        VPLog.e(TAG, "", e);
                    }
                }
            }
        });
        addJavaHandler("refreshToken", new CallBack() {
            @Override
            public void onCallBack(String module, String data) {
                refreshToken(module);
            }
        });
    }

    /**
     * Hook for subclasses; the default only logs.
     */
    public void operationBeforeFinishByH5(String module, String data) {
        VPLog.i(TAG, "---------operationBeforeFinishByH5()-------------");
    }

    /**
     * Hook for subclasses that receives the refreshToken payload; the default does nothing.
     */
    public void refreshToken(String data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sWebActivityCount--;
        // Cookies are cleared only when the last web screen closes, so another open instance keeps
        // its cookies.
        if (sWebActivityCount <= 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            // Resetting to 0 keeps an unmatched decrement from leaving the count negative.
            sWebActivityCount = 0;
        }
        if (mWebView != null) {
            // The web view is detached from whatever ViewGroup holds it before its child views are
            // removed.
            ViewParent parent = mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mWebView.destroy();
            }
        }
    }

    public void onReceivedTitle(String title) {
    }

    public Boolean canAddExtraCookies() {
        return true;
    }

    /**
     * 添加web页请求的cookie参数
     *
     * @return 返回需要添加的cookie参数
     */
    public Map<String, String> addExtraCookies() {
        // Entries are added in order: subclass detail params, then common params, then fromSdk=1.
        // A later put replaces an earlier value for the same key. Every key is then prefixed, so
        // fromSdk=1 becomes vvc_fromSdk=1 before encoding.
        HashMap<String, String> params = new HashMap();
        appendFromDetailParams(params);
        UrlHelpers.appendCommonParams(params);
        params.put("fromSdk", "1");
        return convertVVCParamsCookies(params);
    }

    /**
     * Returns null for null input. Otherwise it copies every entry under its key prefixed with
     * vvc_ and returns UrlHelpers.getEncodedParams of that copy. The prefix puts these keys in the
     * same namespace as SIGNATURE_PARAMS, which lets getExtraCookies remove vvc_model and the
     * rest.
     */
    private HashMap<String, String> convertVVCParamsCookies(HashMap<String, String> queryParams) {
        if (queryParams == null) {
            return null;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            hashMap.put("vvc_" + key, value);
        }
        return UrlHelpers.getEncodedParams(hashMap);
    }

    /**
     * Subclasses return the URL that refreshView loads once when creation ends.
     */
    public abstract String getLoadUrl();

    public void init() {
        // Resize mode lets the keyboard shrink the window, so page inputs stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebviewLayout = (RelativeLayout) findViewById(R.id.webview_layout);
        // The web view is built in code and added to webview_layout at full size instead of being
        // inflated.
        mWebView = new CommonWebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebviewLayout.addView(mWebView, params);
        mWebProgressBar = (WebProgressBar) findViewById(R.id.web_progress);
        mLayoutErrorPage = (RelativeLayout) findViewById(R.id.layout_error_page);
        mRetryBtn =  findViewById(R.id.comm_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry does nothing while offline. Otherwise it hides the error page, reloads,
                // and keeps the web view invisible until onPageFinished shows it again.
                if (NetUtil.isNetConnected(AccountBaseLib.getContext())) {
                    mLayoutErrorPage.setVisibility(View.GONE);
                    mWebView.reload();
                    mWebView.setVisibility(View.INVISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void refreshView() {
        // Cookies and viewport settings are applied, and the client and callback installed, before
        // loadUrl, so the first load already goes through CommonWebClient and this activity.
        mLayoutErrorPage.setVisibility(View.GONE);
        mWebView.enableCookie(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The same web view is passed twice, as the IBridge and as the CommonWebView.
        mCommonWebClient = new CommonWebClient(this, mWebView, mWebView);
        mWebView.setWebViewClient(mCommonWebClient);
        mWebView.setWebCallBack(this);
        mWebView.loadUrl(getLoadUrl());
        mWebView.requestFocus();
        mWebView.forceLayout();
    }

    @Override
    public void addJavaHandler(String module, CallBack callback) {
        if (mWebView != null) {
            mWebView.addJavaHandler(module, callback);
        }
    }

    @Override
    public void callJs(String module, CallBack javaCallback, String jsMessage) {
        if (mWebView != null) {
            mWebView.callJs(module, javaCallback, jsMessage);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (mWebProgressBar != null) {
            mWebProgressBar.startProgress(newProgress);
        }
    }

    @Override
    public void onReceiverdError(String failUrl) {
        // Errors that arrive once the screen is finishing do not show the error page.
        if (!isFinishing()) {
            mLayoutErrorPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Undoes the INVISIBLE state set by the retry button once the reloaded page finishes.
        if (mWebView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onBackToLastEmptyPage() {
    }

    /**
     * Client that supplies identity fields and cookies to HtmlWebViewClient and routes SSL errors
     * to the owning activity. It holds the activity only weakly, so when the screen is gone its
     * methods return early instead of touching it.
     */
    public static class CommonWebClient extends HtmlWebViewClient {
        public WeakReference<BaseWebActivity> mActivityWeakReference;
        public CommonWebView mWebView;

        public CommonWebClient(Context context, IBridge iBridge, CommonWebView webView) {
            // The inline CommonJsBridge leaves login, webViewFull and share as no-ops.
            super(context, iBridge, webView, new CommonJsBridge() {
                @Override
                public void login(String module, String data) {
                }

                @Override
                public void webViewFull(String module, String data) {
                }

                @Override
                public void share(String module, String data) {
                }
            });
            // If the context is not a BaseWebActivity, the reference stays null:
            // onReceivedSslError then returns at once, and getExtraCookies returns null.
            if (context instanceof BaseWebActivity) {
                mActivityWeakReference = new WeakReference<BaseWebActivity>((BaseWebActivity) context);
            }
            mWebView = webView;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (mActivityWeakReference == null) {
                return;
            }
            BaseWebActivity activity = mActivityWeakReference.get();
            // With no live activity, the method returns without calling the handler.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onReceivedSslError(handler, view);
        }

        @Override
        public String getToken() {
            return PassportInfoPresenter.getInstance().getvivoToken();
        }

        @Override
        public String getImei() {
            return PassportUtils.getImei();
        }

        @Override
        public String getUserName() {
            return PassportInfoPresenter.getInstance().getUserName(true);
        }

        public boolean isLogin() {
            // Always reports a logged-in state.
            return true;
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, including deep sleep, as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public String getOpenId() {
            return PassportInfoPresenter.getInstance().getOpenid();
        }

        @Override
        public String getOaid() {
            return "";
        }

        @Override
        public String getVaid() {
            return "";
        }

        @Override
        public String getAaid() {
            return "";
        }

        @Override
        public String getUfsid() {
            return "";
        }

        @Override
        public Map<String, String> getExtraCookies() {
            // Starts from the activity's addExtraCookies while the activity is alive and not
            // finishing, and falls back to an empty map. It then removes every signature key, so
            // those values travel only through getValueForCookies. For example, a map holding
            // vvc_model and vvc_fromSdk keeps only vvc_fromSdk.
            Map<String, String> params = null;
            // Unlike the fallback below, this path returns null rather than an empty map.
            if (mActivityWeakReference == null) {
                return null;
            }
            BaseWebActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                params = activity.addExtraCookies();
            }
            if (params == null) {
                params = new HashMap<>();
            }
            String[] signatureParam = SIGNATURE_PARAMS;
            if (PassportUtils.isAboveAndroidP()) {
                signatureParam = SIGNATURE_PARAMS_Q;
            }
            for (String key : signatureParam) {
                params.remove(key);
            }
            return params;
        }

        @Override
        public String getValueForCookies(HashMap<String, String> queryParams) {
            // Builds a map with exactly the chosen signature keys, using an empty string for any
            // key that is missing or empty, and returns Wave.getM2ForPost applied to
            // FunctionUtils.getParamsList of that map. With the shorter list and only vvc_model
            // set, the other five keys map to empty strings. Any Throwable, including one from a
            // null queryParams, is printed and null is returned.
            String vvcCookie = null;
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                String[] signatureParam = SIGNATURE_PARAMS;
                if (PassportUtils.isAboveAndroidP()) {
                    signatureParam = SIGNATURE_PARAMS_Q;
                }
                for (String key : signatureParam) {
                    String value = (queryParams.containsKey(key) && !TextUtils.isEmpty(queryParams.get(key)))
                            ? queryParams.get(key) : "";
                    hashMap.put(key, value);
                }
                return Wave.getM2ForPost(AccountBaseLib.getContext(), FunctionUtils.getParamsList(hashMap));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return vvcCookie;
        }
    }

    /**
     * Cancels the pending SSL request when a handler is given; webView is not used.
     */
    private void handleSSLErrorCancel(SslErrorHandler handler, WebView webView) {
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * Every exit from the dialog calls handleSSLErrorCancel: both buttons and cancel. The negative
     * button and cancel also finish the screen.
     */
    private void onReceivedSslError(final SslErrorHandler handler, final WebView view) {
        AccountAlertDialog dialog = new AccountAlertDialog(this);
        dialog.setTitle(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_title));
        dialog.setMessage(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_content));
        dialog.setPositiveButton(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_continue), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                VPLog.d(TAG, "PositiveButton");
                handleSSLErrorCancel(handler, view);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.accountsdk_vivo_account_web_ssl_error_exit), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                VPLog.d(TAG, "NegativeButton");
                handleSSLErrorCancel(handler, view);
                dialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VPLog.d(TAG, "onCancel");
                handleSSLErrorCancel(handler, view);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops.
        hideInputMode();
    }
}
