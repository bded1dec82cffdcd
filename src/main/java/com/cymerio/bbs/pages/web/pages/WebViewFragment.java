/*
 * Shows an H5 page in a WebView. The start URL and every later navigation go through
 * WebLinkOpener, whose policy can route the link to a native screen, require login, add token and
 * user parameters or close the page. A share bridge hands base64 images to a storage-permission
 * flow that saves them, and a login bridge is attached too. Small-game and yinyuan pages close
 * when the user is logged out, and yinyuan pages receive RSA-encrypted user data. Bus events
 * reload or close these pages, update receiving addresses and report share counts to the page
 * script.
 */
package com.cymerio.bbs.pages.web.pages;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.account.login.AccountLogBridge;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UrlUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.res.AppContext;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.web.JsCallback;
import app.web.WebLoginBridge;
import app.web.WebShareBridge;
import app.web.client.WebChromeClientBase;
import app.web.client.WebViewClientBase;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.web.BaseWebViewFragment;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.WebViewJsBridge;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import crypto.PemFileUtils;

import toast.ToastUtils;

import app.uri.UriParamUtils;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import lifecycle.ActivityUtils;

import app.api.JsonUtils;

import permission.PermissionRationaleHandler;

import app.net.ResponseCallback;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5页面用这个
 */
public class WebViewFragment extends BaseWebViewFragment {

    /**
     * Current user cached by loadUserInfo, so later yinyuan loads skip the network request.
     */
    private UserOfMine mUserOfMine;
    /**
     * Share count reported to the page script. It is reset to zero when a login-required URL is
     * loaded and raised by one for each matching share event.
     */
    private int mSmallGameTimes;
    private TextView tv_title;

    /**
     * Holds the last successful JS result, a base64 image, until the storage-permission handler
     * reads it back through ijs_callback_agent.
     */
    private final JsCallback<String> ijs_callback = new JsCallback<String>() {
        private String value;

        @Override
        public String get() {
            return value;
        }

        @Override
        public void respond(int code, String result) {
            // Only code 0 stores the result and starts the permission check with checkAgainDialog
            // true; other codes keep the previous value.
            if (code == 0) {
                value = result;
                toSaveImageBase64CheckPermission(true);
            }
        }

        @Override
        public void release() {
            // Clears the stored image string.
            this.value = null;
        }
    };
    private final JsCallback.JsCallbackDelegate<String> ijs_callback_agent;
    private final PermissionHelper.PermissionAgent mStoragePermissionAgent;

    public WebViewFragment() {
        // Field initializers run before this body, so ijs_callback is already set when it becomes
        // the agent's delegate.
        JsCallback.JsCallbackDelegate<String> agent = new JsCallback.JsCallbackDelegate<>();
        agent.delegate = ijs_callback;
        ijs_callback_agent = agent;
        PermissionHelper.PermissionAgent permissionAgent = new PermissionHelper.PermissionAgent<>();
        permissionAgent.rationaleHandler = new PermissionRationaleHandler() {
            @Override
            public int getRequestCode() {
                // 12032 must match the cases in onDealActivityResult and
                // onActivityPermissionResult, which re-run the check.
                return 12032;
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Permissions are requested through the fragment's launcher helper under the same
                // request code.
                PermissionHelper.requestPermissions(getLauncherHelper(), 12032, permissions);
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }

            @Override
            public void onPermissionGranted() {
                String value = (String) ijs_callback_agent.get();
                // strip the "data:image/...;base64," prefix
                String base64 = value.substring(value.indexOf(',') + 1);
                getActivity();
                com.cymerio.bbs.browse.ImageSaver.saveBase64Image(base64);
            }
        };
        mStoragePermissionAgent = permissionAgent;
    }

    @Override
    public void addJavaScript(final WebView webView) {
        if (webView == null) {
            return;
        }
        List<String> jsNames = getJsNames();
        WebShareBridge iqooJsBridge = (WebShareBridge) new WebShareBridge().attach(this);
        // The share bridge reports results through the agent, which passes them to ijs_callback
        // and on to the image-saving flow.
        iqooJsBridge.callback = ijs_callback_agent;
        String jsNameIJS = WebViewJsBridge.addJsInterface(webView, iqooJsBridge, "iqoo_js");
        jsNames.add(jsNameIJS);


        String jsNameLogin = WebViewJsBridge.addJsInterface(webView, (WebLoginBridge) new WebLoginBridge().attach(this), "iqoo_js_login");
        jsNames.add(jsNameLogin);
    }

    PageRoute mTechReportPage;

    @Override
    public PageRoute getTechReportPage() {

        // The route is cached after the first call, so the URL is parsed once per fragment.
        if (mTechReportPage != null) {
            return mTechReportPage;
        }

        PageRoute techReportPage = null;

        String uiData = getUIData();

            if (WhiteHostManager.isTokenWhiteHost(uiData)) {
                Map<String, String> smap = new HashMap<>();
                boolean isTech = false;
                Uri uri = Uri.parse(uiData);
                String path = UriParamUtils.getPath(uri);
                if (StringUtils.equalsNullSafe(path, "/productlist")) {
                    isTech = true;
                }

                techReportPage = isTech ? PageRoute.PAGE_Crowdsourcing_List : PageRoute.PAGE_Web_Normal;
            } else {
                techReportPage = PageRoute.PAGE_Web_Normal;
            }

        if (techReportPage != null) {
            mTechReportPage = techReportPage;
            return techReportPage;
        }
        return PageRoute.PAGE_Web_Normal;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        tv_title = (TextView) $(R.id.tv_title);
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        WebView webView = getWebView();
        if (webView == null) {
            return super.dealCustomKeyBackUp();
        }

        // The back key walks the WebView's history first; the base class handles it only when
        // there is no history.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.dealCustomKeyBackUp();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_webview_normal;
    }

    @Override
    public void initData() {
        String uiData = getUIData();
        WebView webView = getWebView();
        // The initial URL goes through WebLinkOpener, whose policy decides whether to load it, open
        // another screen or close this one.
        WebLinkOpener.dispatchUrl(uiData, new WebLinkOpener.WebViewUrlHandler(webView) {
            @Override
            public void onLoadError(String url, boolean highPriorityMobileNet, boolean downLoadLocalWebCache) {
                super.onLoadError(url, highPriorityMobileNet, downLoadLocalWebCache);
                // A load error closes the page, or notifies the parent when this is a child
                // fragment.
                onToolBarClick(null);

            }

            @Override
            public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy policy) {
                boolean needLogin = policy.needLogin;
                boolean openActivity = policy.openActivity;

                if (openActivity) {
                    // A link the native router accepts replaces this page, which then closes; the
                    // seven-year and video cases below do the same.
                    boolean forwardSuccess = DeepLinkRouter.routeUrl(getActivity(), url, getTechPageName(), getPageModule());
                    if (forwardSuccess) {
                        onToolBarClick(null);
                        return;
                    }
                    if (policy.needSevenYear) {
                        // Seven-year links open in their own WebView page before this one closes.
                        PageNavigator.openSevenYearWebView(getActivity(), url);
                        onToolBarClick(null);
                        return;
                    }
                    if (policy.openVideo) {
                        FragmentActivity activity = getActivity();
                        String liveBase = WhiteHostManager.privacyProtocolUrl;
                        // The live page URL is built from the /live path with no query parameters.
                        String liveUrl = WhiteHostManager.buildHttpsUrl("/live", new HashMap<>());
                        PageNavigator.openVideoWebView(activity, liveUrl);
                        onToolBarClick(null);
                        return;
                    }

                    // Links not handled natively are loaded here with source, header and token
                    // added.
                    url = addSourceAndHeader(url);
                    url = addToken(url);
                }

                if (needLogin) {
                    // A failed login check ends handling without loading anything. A passed check
                    // resets the share count and appends userid, for example userid=123 for user
                    // 123.
                    if (checkLogin(true)) {

                        mSmallGameTimes = 0;

                        url = UrlUtils.buildUrlWithParam(url, "userid", StringUtils.toStringSafe(SpManager.getUserSettings().getUserId()));
                    } else {
                        return;
                    }
                }
                // needAuth pages load through loadUserInfo with encrypted user data instead of the
                // plain URL, and skip the close check below.
                if (policy.needAuth && checkLogin(true)) {
                    loadUserInfo(url);
                    return;
                }
                super.onUrlResult(url, policy);

                // A result that neither opened an activity nor loads in the WebView leaves nothing
                // to show, so the page closes.
                if (!openActivity && !policy.loadWeb) {
                    onToolBarClick(null);
                }

            }

            @Override
            public PageRoute getPageType() {
                return getTechReportPage();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onResumeAgain() {
        super.onResumeAgain();

        String uiData = getUIData();
        // Coming back to a small-game or yinyuan page while logged out closes it.
        if (WhiteHostManager.isSmallGameUrl(uiData)) {
            if (!AccountLogBridge.isLoggedIn()) {
                onToolBarClick(null);
            }
        } else if (WhiteHostManager.isYinyuanUrl(uiData)){
            if (!AccountLogBridge.isLoggedIn()){
                onToolBarClick(null);
            }
        }
    }

    @Override
    public void loadUrlByCheck(WebView webView, String url) {
        // The same WebView is passed as both the handler view and the target, so OAuth reloads
        // happen in the view that navigated.
        WebLinkOpener.dispatchUrl(url, new UrlLoadCallback(this, webView, webView));
    }

    @Override
    public void onToolBarClick(View view) {
        // When standalone, the hosting activity finishes; as a child fragment, the parent is
        // updated instead.
        if (!isInFragmentChildMode()) {
            ActivityUtils.finishActivity(getActivity());
        } else {
            updateParentData(null, 1);
        }
    }

    public static final WebViewFragment createFragment(String jsonData) {
        WebViewFragment fragment = new WebViewFragment();
        // The URL is stored under extra_json_data, the same key WebViewActivity.createIntent uses.
        FragmentArgs.putString(fragment, "extra_json_data", jsonData);
        return fragment;
    }

    public static class UrlOverrideClient extends WebViewClientBase {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true takes over every navigation. The URL is re-dispatched through
            // loadUrlByCheck when a fragment is attached, and dropped otherwise.
            if (fragment != null) {
                fragment.loadUrlByCheck(webView, url);
            }
            return true;
        }
    }

    @Override
    public WebChromeClientBase initWebChromeClient() {
        return new WebChromeClientBase() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                final String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null
                        && acceptTypes.length > 0
                        && "image/*".equals(acceptTypes[0])) {
                    setFilePathCallback(filePathCallback);
                    openPicSelectorByCheckPermission(true);
                } else {
                    openFileSelectorByCheckPermission(true);
                }
                // Returning true tells the WebView the app handles the chooser.
                return true;
            }
        };
    }

    @Override
    public WebViewClientBase initWebViewClient() {
        return new UrlOverrideClient() {

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                // 这里如果返回 false ，当渲染进程挂掉的时候，就会直接 Crash 掉，返回 true 的话，就不会导致应用 Crash 。
                reRenderWeb(webView);
                return true;
            }
        };
    }

    @Override
    public void onEventReceived(Event event) {
        // For small-game and yinyuan pages, initData re-dispatches the start URL so the
        // login-dependent parameters are rebuilt.
        if (event.getCode() == 65281){
            if (getWebView() == null){
                return;
            }
            String uiData = getUIData();
            if (WhiteHostManager.isSmallGameUrl(uiData)||WhiteHostManager.isYinyuanUrl(uiData)){

                initData();
                return;
            }
        }else if (event.getCode() == 65282){
            if (getWebView() == null){
                return;
            }
            String uiData = getUIData();
            // These pages close unless the activity is already finishing.
            if (WhiteHostManager.isSmallGameUrl(uiData)){
                if (ActivityUtils.isActivityFinishing(this)) {
                    // 活动已失效
                    return;
                }
                onToolBarClick(null);
            }else if (WhiteHostManager.isYinyuanUrl(uiData)){
                if (ActivityUtils.isActivityFinishing(this)) {
                    // 活动已失效
                    return;
                }
                onToolBarClick(null);
            }
        }else if (event.getCode() == 100017) {
            // 处理收货地址事件
            if (event.singleEvent) {
                if (event.isDealed()) {
                    return;
                }
                event.setDealed(true);
            }
            final ReceiveAddressData data = (ReceiveAddressData) event.getData();
            // On success the exchange record opens; a server error shows the server's message, and
            // a failed request shows a generic toast.
            ForumApi.updateTrialAddress(this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                @Override
                public void onResponse(HttpResult<ResponsBean> result) {
                    int code = ResponseUtils.getCode(result.value);
                    if (code == 0) {
                        PageNavigator.openExchangeRecord(getActivity());
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                    }
                }

                @Override
                public void onComplete(boolean succeed) {
                    if (!succeed) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }
            });
            return;

        }else if (event.getCode() == 100018){
            // 更新收货地址
            if (event.singleEvent) {
                if (event.isDealed()) {
                    return;
                }
                event.setDealed(true);
            }
            final ReceiveAddressData data = (ReceiveAddressData) event.getData();
            // Same flow as above, except that success opens the prize page.
            ForumApi.updateOrderAddress(this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                @Override
                public void onResponse(HttpResult<ResponsBean> result) {
                    int code = ResponseUtils.getCode(result.value);
                    if (code == 0) {
                        PageNavigator.openMyPrize(getActivity());
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                    }
                }

                @Override
                public void onComplete(boolean succeed) {
                    if (!succeed) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }
            });
            return;

        }else if (event.getCode() == 60000){
            if (ActivityUtils.isActivityFinishing(this)) {
                // 活动已失效
                return;
            }
            ShareNewUtils.ShareInfo shareInfo = (ShareNewUtils.ShareInfo) event.getData();
            WebView webView = getWebView();
            if (webView == null){
                return;
            }
            // Only shares of the currently loaded URL count; after the second matching share, the
            // page receives notifyShareTimes(2).
            if (StringUtils.equalsNullSafe(webView.getUrl(), shareInfo.sourceUrl)) {
                mSmallGameTimes += 1;

                String js = "javascript:window.GameAPI.notifyShareTimes(" + mSmallGameTimes + ");";
                webView.loadUrl(js);
                JSHookAop.loadUrl(webView,js);
            }
            return;
        }
        super.onEventReceived(event);
    }

    @Override
    public void releaseWebView() {
        // Clears the stored image string before the base class releases the WebView.
        ijs_callback_agent.release();
        super.releaseWebView();
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 12032:
                // When a result arrives with this request code, the check runs again without the
                // check-again dialog.
                toSaveImageBase64CheckPermission(false);
                return true;
            default:
                return super.onDealActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> resultMap) {
        super.onActivityPermissionResult(result, resultMap);

        switch (result.requestCode) {
            // Permission results carrying 12032 also re-run the check without the dialog.
            case 12032:
                toSaveImageBase64CheckPermission(false);
                break;
            default:
                break;
        }
    }

    private void toSaveImageBase64CheckPermission(boolean checkAgainDialog) {
        // The agent's handler requests the permissions and, once they are granted, saves the
        // pending image.
        PermissionHelper.checkPermission(getActivity(), checkAgainDialog, mStoragePermissionAgent, 2);
    }

    private void loadYingyuan(UserOfMine data, String url) {
        Map<String, String> urlMap = new HashMap<>();
        // Only userId and nickname go into the encrypted JSON; avatarUrl is added as a plain query
        // parameter.
        urlMap.put("userId", "" + data.getId());
        urlMap.put("nickname", data.getNickname());
        String json = JsonUtils.toJson(urlMap, false);
        // The public key is read from the rsa_yingyuan_public.pem asset on every call.
        RSAPublicKey publicKey = PemFileUtils.toPublicKey(PemFileUtils.readAsset((Application) AppContext.appContext, "rsa_yingyuan_public.pem"));

        String userContent = PemFileUtils.encrypt(json, publicKey);

        Map<String, String> params = new HashMap<>();
        params.put("user_content", userContent);
        params.put("avatarUrl", data.getAvatarUrl());
        String urlParam = UrlUtils.buildUrl(url, params);

        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(urlParam);
            JSHookAop.loadUrl(webView,urlParam);
        }
    }

    void loadUserInfo(String url) {
        // Uses the cached user when present; otherwise it fetches the current user, caches it and
        // then loads.
        if (mUserOfMine != null) {
            loadYingyuan(mUserOfMine, url);
            return;
        }
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserOfMine>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    UserOfMine data = ResponseUtils.getData(result.value);
                    mUserOfMine = data;
                    loadYingyuan(data, url);
                } else {
                    // A non-zero code shows the server message, and the page is not loaded.
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onComplete(boolean succeed) {
                if (!succeed) {
                    ToastUtils.showToastRes(R.string.msg_user_info_get_failed);
                }
            }
        });
    }

}
