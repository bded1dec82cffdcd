/*
 * Shows a video web page. The URL comes in as a string argument, is classified by WebLinkOpener,
 * and is loaded with header, channel, source, dark-mode, top-inset and token parameters appended.
 * Three JavaScript bridges are installed. The share bridge hands back an image string that is
 * saved once storage permission is held. The video bridge posts action codes to the main thread as
 * ActionRunnable calls for full screen, closing and subscribing. In-page navigation is sent back
 * through loadUrlByCheck and UrlClickWebClient, and two address events send update requests and
 * then open a result page.
 */
package com.cymerio.bbs.pages.web.pages.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.R;
import com.cymerio.bbs.browse.ImageSaver;
import com.cymerio.bbs.pages.web.BaseWebViewFragment;
import com.cymerio.bbs.pages.web.pages.WebPageDialogFragment;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.WebViewJsBridge;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import lifecycle.ActivityUtils;
import app.api.DefaultResponseHandler;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UrlUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.http.HttpResult;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.PermissionRationaleHandler;
import statusbar.StatusBarUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.ui.WindowUtils;
import app.web.JsCallback;
import app.web.WebJsBridge;
import app.web.WebLoginBridge;
import app.web.WebShareBridge;
import app.web.client.WebChromeClientBase;
import app.web.client.WebViewClientBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoWebViewFragment extends BaseWebViewFragment {

    /**
     * The string travels as a fragment argument rather than a field, so it survives when the
     * system recreates the fragment.
     */
    public static final VideoWebViewFragment createFragment(String data) {
        VideoWebViewFragment fragment = new VideoWebViewFragment();
        FragmentArgs.putString(fragment, "extra_json_data", data);
        return fragment;
    }

    /**
     * Receives the share bridge's reply. On status 0 it keeps the result and starts the permission
     * check that leads to saving. Any other status leaves the stored value as it was.
     */
    private final JsCallback<String> ijs_callback = new JsCallback<String>() {

        String value;

        @Override
        public String get() {
            return value;
        }

        @Override
        public void respond(int status, String result) {
            if (status == 0) {
                this.value = result;
                toSaveImageBase64CheckPermission(true);
            }
        }

        @Override
        public void release() {
            this.value = null;
        }
    };

    /**
     * These delegates, not the callbacks themselves, are handed to the bridges. releaseWebView
     * releases both before the base release.
     */
    private final JsCallback.JsCallbackDelegate<String> ijs_callback_agent;

    private final JsCallback<Object> ijs_video_callback;

    private final JsCallback.JsCallbackDelegate<Object> ijs_video_callback_agent;

    private boolean fullScreen;

    /**
     * The delegates and the storage permission agent are final fields, so they are wired here. The
     * video callback needs the fragment instance for ActionRunnable and MainPost.
     */
    public VideoWebViewFragment() {
        super();
        JsCallback.JsCallbackDelegate<String> callbackAgent = new JsCallback.JsCallbackDelegate<>();
        callbackAgent.delegate = ijs_callback;
        ijs_callback_agent = callbackAgent;

        ijs_video_callback = new JsCallback<Object>() {

            @Override
            public Object get() {
                return null;
            }

            @Override
            public void respond(int status, String result) {
                // The page's status becomes the ActionRunnable code and is posted to the main
                // thread, since changing orientation, closing and sending requests are all driven
                // from there.
                ActionRunnable actionRunnable = new ActionRunnable(VideoWebViewFragment.this, status);
                VideoWebViewFragment.this.MainPost(actionRunnable);
            }

            @Override
            public void release() {

            }
        };
        JsCallback.JsCallbackDelegate<Object> videoCallbackAgent = new JsCallback.JsCallbackDelegate<>();
        videoCallbackAgent.delegate = ijs_video_callback;
        ijs_video_callback_agent = videoCallbackAgent;

        PermissionHelper.PermissionAgent storageAgent = new PermissionHelper.PermissionAgent<>();
        storageAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onPermissionGranted() {
                // Strip the data URI prefix before saving the image
                String value = (String) ijs_callback_agent.get();
                // Keeps everything after the first comma: "data:image/png;base64,AAAA" becomes
                // "AAAA". With no comma, indexOf gives -1 and the whole string is kept.
                String base64Str = value.substring(value.indexOf(',') + 1);
                getActivity();
                ImageSaver.saveBase64Image(base64Str);
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Request code 12032 lets onActivityPermissionResult and onDealActivityResult
                // recognise the reply and re-run the check without the rationale.
                PermissionHelper.requestByLauncher(getLauncherHelper(), 12032, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12032;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }
        };
        mStoragePermissionAgent = storageAgent;
    }

    @Override
    public WebViewClientBase initWebViewClient() {
        return new UrlLoadingWebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Re-render the page instead of letting the renderer crash take the app down
                reRenderWeb(view);
                return true;
            }
        };
    }

    @Override
    public DownloadListener initDownloadListener() {
        return null;
    }

    @Override
    public WebChromeClientBase initWebChromeClient() {
        return new WebChromeClientBase();
    }

    @Override
    public void addJavaScript(WebView webView) {
        if(webView==null)return;
        List<String> jsNames = getJsNames();

        WebShareBridge shareBridge = (WebShareBridge) new WebShareBridge().attach(this);
        shareBridge.callback = ijs_callback_agent;
        // Page scripts reach the bridges as iqoo_js, iqoo_js_video and iqoo_js_login. Only the
        // share and video bridges get a callback delegate, so the login bridge reports nothing
        // back to this fragment.
        jsNames.add(WebViewJsBridge.addJsInterface(webView, shareBridge, "iqoo_js"));

        WebJsBridge videoBridge = (WebJsBridge) new WebJsBridge().attach(this);
        videoBridge.callback = ijs_video_callback_agent;
        jsNames.add(WebViewJsBridge.addJsInterface(webView, videoBridge, "iqoo_js_video"));

        WebLoginBridge loginBridge = (WebLoginBridge) new WebLoginBridge().attach(this);
        jsNames.add(WebViewJsBridge.addJsInterface(webView, loginBridge, "iqoo_js_login"));
    }

    @Override
    public void initData() {
        // The fragment's data string is the starting URL. Every outcome except a loadable web
        // policy closes the page through onToolBarClick, including a load error and a URL taken by
        // a native page.
        String url = getUIData();
        WebLinkOpener.dispatchUrl(url, new WebLinkOpener.WebViewUrlHandler(getWebView()) {
            @Override
            public PageRoute getPageType() {
                return getTechReportPage();
            }

            @Override
            public void onLoadError(String url, boolean supportLoad, boolean isTechUrl) {
                super.onLoadError(url, supportLoad, isTechUrl);
                onToolBarClick(null);
            }

            @Override
            public void onUrlResult(String url, WebLinkOpener.UrlHandler.UrlPolicy policy) {
                if (policy.openActivity) {
                    // If a native page accepts the URL, it opens and this page closes. Otherwise
                    // the URL gets the video parameters and is loaded only if loadWeb is set.
                    if (DeepLinkRouter.routeUrl(getActivity(), url, getTechPageName(), getPageModule())) {
                        onToolBarClick(null);
                        return;
                    }
                    url = getLiveVideoUrl(url);
                }
                if (policy.loadWeb) {
                    super.onUrlResult(url, policy);
                }else{
                    onToolBarClick(null);
                }
            }
        });
    }

    @Override
    public void loadUrlByCheck(WebView origin, String url) {
        // Origin and target are the same view, so any reload UrlClickWebClient makes lands in the
        // WebView that asked for it.
        WebLinkOpener.dispatchUrl(url, new UrlClickWebClient(this, origin, origin));
    }

    /**
     * Empty or null input gives an empty string instead of a URL. Each parameter is appended in
     * turn and the result is passed through addToken last.
     */
    final String getLiveVideoUrl(String url) {
        if(StringUtils.isEmptyString(url))return "";
        url = UrlUtils.buildUrlWithParam(url, "header", "1");
        url = UrlUtils.buildUrlWithParam(url, "from", SpManager.getAgents().getChannel());
        url = UrlUtils.buildUrlWithParam(url, "source", "app");
        url = UrlUtils.buildUrlWithParam(url, "isdarkMode", StringUtils.toStringSafe(StatusBarUtils.isDarkMode()));
        // The top inset is the status bar height only when a navigation bar exists, and it is
        // converted from pixels to dp with the system density: 96 px at density 3.0 gives top=32,
        // and no navigation bar gives top=0.
        int top = (WindowUtils.hasNavigationBar(getActivity()) ? WindowUtils.getStatusBarHeight(getActivity()) : 0);
        float density = Resources.getSystem().getDisplayMetrics().density;
        url = UrlUtils.buildUrlWithParam(url, "top", "" + Math.round(top / density));
        return addToken(url);
    }

    /**
     * The animation is offered first to added WebPageDialogFragment children with animEnabled, and
     * the first one that handles it ends the loop. With no child fragments at all it returns false
     * without asking super. When children exist but none handles it, super decides.
     */
    @Override
    public boolean startCobiAnim(Integer[] frequency) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        boolean accept = CollectionUtils.isEmptyCollection(fragments);
        if (accept){
            return false;
        }
        for (Fragment item : fragments) {
            if (!item.isAdded()) {
                continue;
            }
            boolean dealt = false;
            if(item instanceof WebPageDialogFragment){
                WebPageDialogFragment dialogFragment = (WebPageDialogFragment) item;
                if(dialogFragment.animEnabled){
                    dealt = dialogFragment.startCobiAnim(frequency);
                }
            }
            if (dealt) {
                accept = true;
                break;
            }
        }
        if(!accept){
            accept = super.startCobiAnim(frequency);
        }
        return accept;
    }

    /**
     * Sends every in-page navigation through fragment.loadUrlByCheck and returns true, so the
     * WebView never loads the URL on its own. With no fragment set, the navigation is simply
     * dropped.
     */
    public static class UrlLoadingWebViewClient extends WebViewClientBase {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (fragment != null) {
                fragment.loadUrlByCheck(view, url);
            }
            return true;
        }
    }

    final void switchFullScreen(boolean fullScreen) {
        // Full screen means landscape and leaving it means portrait. The fragment must still be
        // attached, because getActivity() is used directly.
        getActivity().setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The dialog is shown through the child fragment manager, which is where startCobiAnim looks
     * for it.
     */
    final void showFragmentDialog(BaseFragment fragment) {
        WebPageDialogFragment dialogFragment = new WebPageDialogFragment();
        dialogFragment.contentFragment = fragment;
        dialogFragment.show(getChildFragmentManager(), "video_fragment_dialog");
    }

    /**
     * Sends the status as a string under the key status to the live/subscribe endpoint, with 1 or
     * 0 coming from ActionRunnable. A DefaultResponseHandler receives the reply, and nothing else
     * happens here.
     */
    final void subscribe(int status) {
        String url = WhiteHostManager.privacyProtocolUrl;
        HashMap map = new HashMap<>();
        WhiteHostManager.putNested(map, StringUtils.toStringSafe(status), "status");
        url = WhiteHostManager.buildApiUrl(4, "live/subscribe", null);
        ForumApi.sendPostRequest(this, url, map, false, new DefaultResponseHandler());
    }

    /**
     * checkRationale is true on the first attempt from the share callback and false on the retries
     * after a permission or activity result.
     */
    private void toSaveImageBase64CheckPermission(boolean checkRationale){
        PermissionHelper.checkPermission(this.getActivity(), checkRationale, mStoragePermissionAgent, 2);
    }

    private final PermissionHelper.PermissionAgent mStoragePermissionAgent;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_webview_video;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Web_Video;
    }
    @Override
    public void onToolBarClick(View v){
        // Standing alone, the page finishes its activity. Embedded as a child, it notifies the
        // parent with code 1 instead.
        if (!isInFragmentChildMode()) {
            ActivityUtils.finishActivity(getActivity());
        } else {
            updateParentData(null, 1);
        }
    }
    @Override
    public void releaseWebView() {
        ijs_callback_agent.release();
        ijs_video_callback_agent.release();
        super.releaseWebView();
    }

    @Override
    public void onEventReceived(Event event) {
        // Events 100017 and 100018 both carry a ReceiveAddressData. They differ only in the API
        // they call and the page they open on success. For a single event, the dealt flag lets
        // only the first receiver act on it.
        if (event.getCode() == 100017) {
            if (event.singleEvent) {
                if (event.isDealed()) {
                    return;
                } else {
                    event.setDealed(true);
                }
            }

            ReceiveAddressData data = (ReceiveAddressData) event.getData();
            // A response code of 0 opens the exchange record page, and any other code shows the
            // server's message. onComplete with isFinished false shows a generic failure toast.
            ForumApi.updateTrialAddress(this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                @Override
                public void onComplete(boolean isFinished) {
                    if (!isFinished) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }

                @Override
                public void onSuccess(HttpResult<ResponsBean> response) {
                    if (ResponseUtils.getCode(response.data) == 0) {
                        PageNavigator.openExchangeRecord(getActivity());
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(response.data));
                    }
                }
            });
        } else if (event.getCode() == 100018) {
            if (event.singleEvent) {
                if (event.isDealed()) {
                    return;
                } else {
                    event.setDealed(true);
                }
            }
            ReceiveAddressData data = (ReceiveAddressData) event.getData();
            // Same flow as above, but it updates the order address and opens the prize page on
            // success.
            ForumApi.updateOrderAddress(this, data.cs_productId, data.id, new ResponseCallback<ResponsBean>() {
                @Override
                public void onComplete(boolean isFinished) {
                    if (!isFinished) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }

                @Override
                public void onSuccess(HttpResult<ResponsBean> response) {
                    if (ResponseUtils.getCode(response.data) == 0) {
                        PageNavigator.openMyPrize(getActivity());
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(response.data));
                    }
                }
            });

        } else {
            super.onEventReceived(event);
        }
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> permissionMap) {
        // Every result is forwarded to super here, once.
        super.onActivityPermissionResult(result, permissionMap);
        // Only the storage request re-runs the check, now without the rationale, so saving can go
        // ahead if the permission is now held.
        switch (result.requestCode) {
            case 12032:
                toSaveImageBase64CheckPermission(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true keeps request 12032 away from the base handler after the check is re-run.
        if (requestCode == 12032) {
            toSaveImageBase64CheckPermission(false);
            return true;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        return super.dealCustomKeyBackUp();
    }


}
