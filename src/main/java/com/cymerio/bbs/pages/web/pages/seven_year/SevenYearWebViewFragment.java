/*
 * Shows an event page in a WebView and sends every navigation through a URL check. Allowed pages
 * are loaded with extra query parameters and a login token; other URLs are routed elsewhere or
 * close the page. Three JavaScript bridges are registered. The share bridge passes a Base64 image
 * to a callback, which stores it and starts a storage-permission check; once permission is granted
 * the image is saved. The screen bridge closes the page. Two address-update events from the event
 * bus call the forum API and then open a record page.
 */
package com.cymerio.bbs.pages.web.pages.seven_year;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.browse.ImageSaver;
import com.cymerio.bbs.pages.web.BaseWebViewFragment;
import com.cymerio.bbs.pages.web.pages.CobiAnimFragment;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.WebViewJsBridge;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import activity.ActivityHelper;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UrlUtils;

import app.net.ResponseCallback;

import app.text.CollectionUtils;
import app.text.FragmentArgs;
import common.StringHelper;

import app.ui.WindowUtils;

import app.http.HttpResult;

import app.web.JsBridgeBase;
import app.web.JsCallback;
import app.web.WebLoginBridge;
import app.web.WebScreenBridge;
import app.web.WebShareBridge;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;

import permission.PermissionRationaleHandler;

import statusbar.StatusBarUtils;

import toast.ToastUtils;

import app.tracking.PageRoute;

import app.web.client.WebChromeClientBase;
import app.web.client.WebViewClientBase;

import java.util.List;
import java.util.Map;

/**
 * 七周年活动的WebView页
 */
public class SevenYearWebViewFragment extends BaseWebViewFragment {

    /**
     * The URL is stored in the fragment arguments under "extra_json_data"; initData later reads it
     * back through getUIData.
     */
    public static final SevenYearWebViewFragment createFragment(String url) {
        SevenYearWebViewFragment fragment = new SevenYearWebViewFragment();
        FragmentArgs.putString(fragment, "extra_json_data", url);
        return fragment;
    }

    /**
     * Holds the last image string sent by the share bridge. An error code of 0 stores the value
     * and starts the permission check. Any other code is ignored and leaves the earlier value in
     * place.
     */
    private final JsCallback<String> ijs_callback = new JsCallback<String>() {
        public String value;

        @Override
        public void respond(int error_no, String value) {
            if (error_no == 0) {
                this.value = value;
                toSaveImageBase64CheckPermission(true);
            }
        }

        @Override
        public void release() {
            value = null;
        }

        @Override
        public String get() {
            return value;
        }
    };

    private final JsCallback.JsCallbackDelegate<String> ijs_callback_agent = new JsCallback.JsCallbackDelegate<>();
    {
        // Instance initializers run in the order they appear, so ijs_callback is already assigned
        // when this block sets it as the delegate.
        ijs_callback_agent.delegate = ijs_callback;
    }
    @Override
    public void addJavaScript(WebView webView) {
        // Without a WebView nothing is registered, and the jsNames list stays unchanged.
        if (webView == null) {
            return;
        }
        List<String> jsNames = getJsNames();
        JsBridgeBase js_wrapper = null;
        {
            // Each bridge is attached to this fragment and added under its own JavaScript name;
            // the name returned by addJsInterface is recorded in jsNames.
            js_wrapper = (WebShareBridge) new WebShareBridge().attach(this);
            js_wrapper.callback = ijs_callback_agent;
            jsNames.add(WebViewJsBridge.addJsInterface(webView, js_wrapper, "iqoo_js"));
        }

        {
            js_wrapper = (WebScreenBridge) new WebScreenBridge().attach(this);
            js_wrapper.callback = ijs_seven_year_callback_agent;
            jsNames.add(WebViewJsBridge.addJsInterface(webView, js_wrapper, "iqoo_js_sevenYear"));
        }

        // The login bridge gets no callback agent, unlike the other two.
        jsNames.add(WebViewJsBridge.addJsInterface(webView, (WebLoginBridge) new WebLoginBridge().attach(this), "iqoo_js_login"));
    }

    /**
     * Any response from the screen bridge posts a ToolBarClickRunnable through MainPost; that
     * runnable closes the page only when error_no is 0. There is no stored value, so get always
     * returns null.
     */
    private final JsCallback<Object> ijs_seven_year_callback = new JsCallback<Object>() {
        @Override
        public void respond(int error_no, String value) {
            MainPost(new ToolBarClickRunnable(SevenYearWebViewFragment.this, error_no));
        }

        @Override
        public void release() {

        }

        @Override
        public Object get() {
            return null;
        }
    };

    private final JsCallback.JsCallbackDelegate<Object> ijs_seven_year_callback_agent = new JsCallback.JsCallbackDelegate<>();
    {
        ijs_seven_year_callback_agent.delegate = ijs_seven_year_callback;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_webview_seven_year;
    }

    @Override
    public void initData() {
        String url = getUIData();
        WebView webView = getWebView();
        // The launch URL goes through the same dispatch as later navigations, but with stricter
        // outcomes: a load error closes the page.
        WebLinkOpener.dispatchUrl(url, new WebLinkOpener.WebViewUrlHandler(webView) {
            @Override
            public PageRoute getPageType() {
                return getTechReportPage();
            }

            @Override
            public void onLoadError(String url, boolean isH5Explore, boolean immedialyCheckSession) {
                super.onLoadError(url, isH5Explore, immedialyCheckSession);
                onToolBarClick(null);
            }

            @Override
            public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy webLoadParams) {
                // A URL flagged openActivity is first offered to deep-link routing. If the routing
                // handles it, this page closes; if not, the URL gets the event parameters and
                // token.
                if (webLoadParams.openActivity) {
                    if (DeepLinkRouter.routeUrl(getActivity(), url, getTechPageName(), getPageModule())) {
                        onToolBarClick(null);
                        return;
                    }
                    url = getSevenYearUrl(url);
                }
                // Only URLs marked needSevenYear are loaded here; anything else closes the page,
                // so the page never shows an unsupported start URL.
                if (webLoadParams.needSevenYear) {
                    super.onUrlResult(url, webLoadParams);
                } else {
                    onToolBarClick(null);
                }
            }
        });
    }

    @Override
    public void loadUrlByCheck(WebView view, String url) {
        // The same WebView is used both to check the URL and to load it.
        WebLinkOpener.dispatchUrl(url, new UrlLoadCallback(this, view, view));
    }

    @Override
    public boolean startCobiAnim(Integer[] integers) {
        // Walks the child fragments in order. The first one that is added and is an active
        // CobiAnimFragment whose animation starts ends the loop.
        List<Fragment> list = getChildFragmentManager().getFragments();
        boolean isEmpty = CollectionUtils.isEmpty(list);
        boolean started = false;
        // With no child fragments this returns false straight away, without trying the superclass.
        if (isEmpty) {
            return false;
        }
        for (Fragment fragment : list) {
            if (!fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof CobiAnimFragment) {
                CobiAnimFragment cobiFragment = (CobiAnimFragment) fragment;
                if (!cobiFragment.isActive) {
                    continue;
                }
                started = cobiFragment.startCobiAnim(integers);
            }
            if (started) {
                break;
            }
        }
        // If no child fragment started the animation, the superclass implementation gets a try.
        return !started ? super.startCobiAnim(integers) : started;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Web_SevenYear;
    }

    @Override
    public DownloadListener initDownloadListener() {
        return null;
    }

    @Override
    public WebChromeClientBase initWebChromeClient() {
        return new WebChromeClientBase();
    }

    /**
     * Sends every navigation through the owning fragment's loadUrlByCheck. It always returns true,
     * so the WebView never loads the URL itself, and the navigation is dropped when no fragment is
     * set.
     */
    public static class RedirectWebViewClient extends WebViewClientBase {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (fragment != null) {
                fragment.loadUrlByCheck(view, url);
            }
            return true;
        }
    }

    @Override
    public WebViewClientBase initWebViewClient() {
        return new RedirectWebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // reRenderWeb is handed the WebView whose renderer has died; returning true tells
                // Android the app has handled the loss.
                reRenderWeb(view);
                //需要严肃的处理WebViewCrash，否则APP也挂掉
                return true;
            }
        };
    }

    final String getSevenYearUrl(String url) {
        // A null or empty URL yields an empty string with no parameters and no token.
        if (StringHelper.isEmptyString(url)) {
            return "";
        }
        // Adds header=1, from, source=app and isdarkMode ("true" or "false"), then top, and the
        // token is added last.
        url = UrlUtils.buildUrlWithParam(url, "header", "1");
        final String from = SpManager.getIqooAgents().getFrom();
        url = UrlUtils.buildUrlWithParam(url, "from", from);
        url = UrlUtils.buildUrlWithParam(url, "source", "app");
        final boolean isDarkMode = StatusBarUtils.isDarkMode();
        url = UrlUtils.buildUrlWithParam(url, "isdarkMode", StringHelper.toStringSafe(isDarkMode));
        // Stays 0 when the activity has no navigation bar, so in that case top=0 is sent.
        float statusBarHeight = 0;
        if (WindowUtils.hasNavigationBar(getActivity())) {
            statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        }
        //手机顶部间距，需要对px为单位的statusBarHeight按屏幕分辩率进行缩放dp
        final int TOP_INSET = Math.round(statusBarHeight / Resources.getSystem().getDisplayMetrics().density);
        url = UrlUtils.buildUrlWithParam(url, "top", "" + TOP_INSET);
        return addToken(url);
    }

    private static final int PERMISSION_REQUEST_CODE = 12032;
    private final PermissionHelper.PermissionAgent mStoragePermissionAgent = new PermissionHelper.PermissionAgent<>();
    {
        // Handles the storage-permission flow for saving the shared image, with requests and
        // results matched by PERMISSION_REQUEST_CODE.
        mStoragePermissionAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // Drops the "data:image/...;base64," prefix up to its comma, keeping only the
                // Base64 payload.
                String value = (String) ijs_callback_agent.get();
                // A string without a comma gives indexOf -1, so substring(0) keeps the whole
                // string.
                String imageBase64 = value.substring(value.indexOf(',') + 1);
                getActivity();
                ImageSaver.saveBase64Image(imageBase64);
            }

            @Override
            public void requestPermissions(String... permissions) {
                // The request goes through the launcher helper with PERMISSION_REQUEST_CODE, which
                // is how onActivityPermissionResult and onDealActivityResult recognise the result.
                PermissionHelper.requestPermissions(getLauncherHelper(), PERMISSION_REQUEST_CODE, permissions);
            }

            @Override
            public int getRequestCode() {
                return PERMISSION_REQUEST_CODE;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }
        };
    }

    private void toSaveImageBase64CheckPermission(boolean checkPermission) {
        // The bridge callback passes true; the checks after a permission result or an activity
        // result pass false.
        PermissionHelper.checkPermission(getActivity(), checkPermission, mStoragePermissionAgent, 2);
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult permissionResult, Map<String, Boolean> permissionMap) {
        super.onActivityPermissionResult(permissionResult, permissionMap);
        int requestCode = permissionResult.requestCode;
        // The base handler already ran above, for every request code.
        if (requestCode == PERMISSION_REQUEST_CODE){
            // After a permission result, the check runs again so the image is saved if access was
            // granted.
            toSaveImageBase64CheckPermission(false);
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this request code is consumed here by rechecking permission, and the
        // superclass never sees it.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            toSaveImageBase64CheckPermission(false);
            return true;
        } else {
            return super.onDealActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onToolBarClick(View view) {
        // When embedded as a child, the fragment reports to its parent through updateParentData
        // instead of finishing the host activity.
        if (isInFragmentChildMode()) {
            updateParentData(null, 1);
        } else {
            ActivityHelper.finish(getActivity());
        }
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        return super.dealCustomKeyBackUp();
    }

    @Override
    public void onEventReceived(Event event) {
        switch (event.getCode()) {
            case 100017://领取收货地址
                // A single event is marked as handled, so only the first receiver acts on it.
                // Events that are not single are handled by every receiver.
                if (event.singleEvent) {
                    if (event.isDealed()) {
                        return;
                    }
                    event.setDealed(true);
                }
                ReceiveAddressData data = (ReceiveAddressData) event.getData();
                // A failed request shows a generic toast. A response code of 0 opens the exchange
                // record page, and any other code shows the server's message.
                ForumApi.updateTrialAddress(SevenYearWebViewFragment.this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onComplete(boolean success) {
                        if (!success) {
                            ToastUtils.showRes(R.string.msg_request_failed);
                        }
                    }

                    @Override
                    public void onResponse(HttpResult<ResponsBean> result) {
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PageNavigator.openExchangeRecord(SevenYearWebViewFragment.this.getActivity());
                        } else {
                            ToastUtils.showText(ResponseUtils.getMessage(result.value));
                        }
                    }
                });
                break;
            case 100018:
                if (event.singleEvent) {
                    if (event.isDealed()) {
                        return;
                    }
                    event.setDealed(true);
                }
                data = (ReceiveAddressData) event.getData();
                // Same flow as the case above, but it updates the order address and opens the
                // prize page on success.
                ForumApi.updateOrderAddress(SevenYearWebViewFragment.this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onComplete(boolean success) {
                        if (!success) {
                            ToastUtils.showRes(R.string.msg_request_failed);
                        }
                    }

                    @Override
                    public void onResponse(HttpResult<ResponsBean> result) {
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PageNavigator.openMyPrize(SevenYearWebViewFragment.this.getActivity());
                        } else {
                            ToastUtils.showText(ResponseUtils.getMessage(result.value));
                        }
                    }
                });
                break;
            default:
                super.onEventReceived(event);
                break;
        }
    }

    @Override
    public void releaseWebView() {
        // Clears the stored bridge values before the base class releases the WebView.
        ijs_callback_agent.release();
        ijs_seven_year_callback_agent.release();
        super.releaseWebView();
    }

}
