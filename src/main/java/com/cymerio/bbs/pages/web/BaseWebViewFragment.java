/*
 * Hosts a WebView inside a fragment and connects it to the app's login, permission and download
 * flows. initView builds the view through initWebView, which attaches the subclass-supplied
 * clients, a download listener and JavaScript interfaces. initData then routes the fragment's URL
 * and adds query parameters and a login token to the pages it loads. A page's file-chooser request
 * waits in mFilePathCallback until a picker result or a permission denial answers it. Web
 * downloads pass from DownloadStartListener through a storage permission check to DownloadManager,
 * and event 40011 copies a finished file to public storage and opens its folder; bus events and
 * render-process loss rebuild the view through releaseWebView followed by addWebView.
 */
package com.cymerio.bbs.pages.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.live_photo.v1.DownloadFileNameUtils;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.WebViewUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.uri.UriParamUtils;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import com.cymerio.bbs.live_photo.v1.PermissionHelper.PermissionAgent;
import com.cymerio.bbs.live_photo.v1.PermissionHelper.PermissionResult;
import permission.SdkVersionUtils;

import app.callback.PermissionCallback;

import toast.ToastUtils;

import app.account.login.LoginTokenManager;
import app.api.UrlUtils;
import app.api.WhiteHostManager;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;

import lifecycle.ActivityUtils;

import app.net.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import statusbar.StatusBarUtils;

import app.web.client.WebChromeClientBase;
import app.web.client.WebViewClientBase;

public abstract class BaseWebViewFragment extends IQOOBaseFragment<String> {
    // <editor-fold defaultstate="collapsed" desc="字段">

    DownloadTracker.TwoStrings mDownloadInfo;
    /**
     * Each permission agent fixes one request code: 12002 for images, 12007 for files and 12001
     * for downloads. That code both launches its request and is matched in onDealActivityResult
     * and onActivityPermissionResult to run the same check again.
     */
    private final PermissionAgent mPicSelectorCallbackAgent;
    private final PermissionAgent mFileSelectorCallbackAgent;
    private final PermissionAgent mStoragePermissionAgent;
    /**
     * Pending answer for a page's file chooser; onFilePathCallbackAction delivers at most one
     * result to it and then clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Names of JavaScript interfaces that releaseWebView removes; an interface added in
     * addJavaScript is removed only if its name is listed here through getJsNames.
     */
    private final List<String> mJsNames;

    private WebView mWebView;
    private WebViewClientBase mWebViewClient;
    private WebChromeClient mWebChromeClient;
    private DownloadListener mDownloadListener;

    /**
     * Set by the first reRenderWeb call and never cleared, so only one rebuild after
     * render-process loss happens for each fragment.
     */
    private boolean isRenderProcessGone;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Fragment生命周期方法">
    public BaseWebViewFragment() {
        mJsNames = new ArrayList<>();

        PermissionAgent picAgent = new PermissionAgent<>();
        picAgent.callback = new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Picker results come back to onDealActivityResult under code 11002.
                PageNavigator.openImagePicker(getActivity(), 1, 11002);
            }

            @Override
            public void onPermissionDenied() {
                // Answers the page's chooser with null so the page is not left waiting for a file.
                onFilePathCallbackAction(null);
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12002, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mPicSelectorCallbackAgent = picAgent;

        PermissionAgent fileAgent = new PermissionAgent<>();
        fileAgent.callback = new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                FragmentActivity activity = getActivity();
                // Without a logged-in user no chooser is opened.
                if (!PageNavigator.ensureLoggedIn(activity)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                try {
                    // The result comes back under 11006; a failure to start the chooser is
                    // swallowed.
                    IntentUtils.startActivityForResult(11006,
                            activity, Intent.createChooser(intent, "Select a File"));
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onPermissionDenied() {
                onFilePathCallbackAction(null);
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12007, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12007;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_files;
            }
        };
        mFileSelectorCallbackAgent = fileAgent;

        PermissionAgent storageAgent = new PermissionAgent<>();
        // Unlike the two chooser agents, this agent defines no handling for a denied permission.
        storageAgent.callback = new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                toDownloadFile();
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.launchRequest(getLauncherHelper(), 12001, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12001;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_download;
            }
        };
        mStoragePermissionAgent = storageAgent;
    }

    public abstract WebViewClientBase initWebViewClient();

    public abstract WebChromeClientBase initWebChromeClient();

    /**
     * Returns an anonymous subclass of DownloadStartListener bound to this fragment; override this
     * to handle downloads differently.
     */
    public DownloadListener initDownloadListener() {
        return new DownloadStartListener(this) {
        };
    }

    public abstract void addJavaScript(WebView webView);

    public final String addToken(String url) {
        //给url拼接token
        String token = LoginTokenManager.getLocalToken();
        Uri uri = Uri.parse(url);
        if (WhiteHostManager.isTokenWhiteHost(url)) {
            String urlQueryToken = UriParamUtils.getQueryParam(uri, "access_token", null);
            if (!StringUtils.equalsNullSafe(urlQueryToken, token)) {
                url = UrlUtils.buildUrlWithParam(url, "access_token", token);
            }
        }
        return url;
    }

    /**
     * Sets header=0, then from (the source stored in SpManager), then source=app, then isdarkMode
     * as "true" or "false" from the current status bar mode.
     */
    public final String addSourceAndHeader(String url) {
        url = UrlUtils.buildUrlWithParam(url, "header", "0");
        url = UrlUtils.buildUrlWithParam(url, "from", SpManager.getIqooAgents().getFromSource());
        url = UrlUtils.buildUrlWithParam(url, "source", "app");
        url = UrlUtils.buildUrlWithParam(url, "isdarkMode", StringUtils.toStringSafe(StatusBarUtils.isDarkMode()));
        return url;
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        return super.dealCustomKeyBackUp();
    }
    // </editor-fold>

    @Override
    public void onDestroy() {
        // Tears down the WebView, its JavaScript interfaces and the client's fragment link before
        // the base class destroys the fragment.
        releaseWebView();

        super.onDestroy();
    }

    // <editor-fold defaultstate="collapsed" desc="基类实现/重写 - Fragment生命周期">
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_webview_default;
    }

    @Override
    public void initView(View rootView) {
        // No URL is loaded here; initData dispatches it once the view exists.
        addWebView();

    }

    @Override
    public void initData() {
        // The fragment's data string is the URL handed to WebLinkOpener, which decides whether it
        // loads in this view, opens somewhere else or fails.
        String url = getUIData();
        WebView webView = getWebView();

        WebLinkOpener.dispatchUrl(url, new WebLinkOpener.WebViewUrlHandler(webView) {
            @Override
            public PageRoute getPageType() {
                return BaseWebViewFragment.this.getTechReportPage();
            }

            @Override
            public void onLoadError(String url, boolean needsLogin, boolean needsNative) {
                super.onLoadError(url, needsLogin, needsNative);
                // A load error finishes the hosting activity after the base handling.
                ActivityUtils.finishActivity(getActivity());
            }

            @Override
            public void onUrlResult(String finalUrl, WebLinkOpener.UrlHandler.UrlPolicy params) {
                // params.openActivity picks the branch. When it is set, the URL is first offered
                // to DeepLinkRouter, and it is decorated and loaded here only if the router does
                // not take it.
                boolean needsLogin = params.openActivity;
                if (needsLogin) {
                    if (DeepLinkRouter.routeUrl(getActivity(), finalUrl, getTechPageName(),
                            BaseWebViewFragment.this.getPageModule())) {
                        ActivityUtils.finishActivity(getActivity());
                        return;
                    }
                    // Source and header parameters are added before addToken, so the token
                    // comparison runs on the final URL.
                    finalUrl = addToken(addSourceAndHeader(finalUrl));
                }
                super.onUrlResult(finalUrl, params);

                // When neither openActivity nor loadWeb is set, the activity is finished after the
                // base handling.
                if (!needsLogin && !params.loadWeb) {
                    ActivityUtils.finishActivity(getActivity());
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="基类实现/重写 - 事件方法">

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for the request codes handled here; every other code goes to the base
        // class.
        boolean handled = false;
        switch (requestCode) {
            default:
                return super.onDealActivityResult(requestCode, resultCode, data);

            case 11002:
                Uri result;

                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        handled = true;
                        break;
                    }
                    // Multi-select results arrive as ClipData, and only the first item's URI is
                    // passed to the page.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        //如果是多选进入这个条件
                        if (clipData.getItemCount() <= 0) {
                            handled = true;
                            break;
                        }
                        ClipData.Item item = clipData.getItemAt(0);
                        result = item.getUri();
                    } else {
                        //如果只是单选就进入这个条件
                        result = data.getData();
                        // A single pick without a usable path shows a failure toast, records it
                        // with markShown and answers the page with null.
                        if (result == null || StringUtils.isEmptyString(result.getPath())) {
                            ToastUtils.show(R.string.msg_toast_picture_selector_failed_remind);
                            SpManager.getSystemSettings().markShown();
                            handled = true;
                            onFilePathCallbackAction(null);
                            break;
                        }
                    }
                } else {
                    // A cancelled or failed pick answers the page with null.
                    result = null;
                }
                onFilePathCallbackAction(result);
                handled = true;
                break;

            case 11006:
                // File chooser result: the picked URI on success, null otherwise.
                onFilePathCallbackAction(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
                handled = true;
                break;

            // Each request code re-runs only its own permission check.
            case 12007:
                openFileSelectorByCheckPermission(false);
                handled = true;
                break;

            case 12002:
                openPicSelectorByCheckPermission(false);
                handled = true;
                break;

            case 12001:
                toDownloadFileByCheckPermission(false);
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public void onActivityPermissionResult(PermissionResult result, Map<String, Boolean> map) {
        // The base handling runs before the agent codes run their checks again.
        super.onActivityPermissionResult(result, map);

        switch (result.requestCode) {
            default:
                break;

            // Same handling as in onDealActivityResult: each code re-runs only its own check.
            case 12007:
                openFileSelectorByCheckPermission(false);
                break;

            case 12002:
                openPicSelectorByCheckPermission(false);
                break;

            case 12001:
                toDownloadFileByCheckPermission(false);
                break;
        }
    }

    public void onEventReceived(Event event) {
        // Event 40011 carries a DownloadManager id as a Long. The lookup and copy are posted with
        // WorkPost, and opening the folder is posted with MainPost.
        if (event.getCode() == 40011) {
            Long taskId = (Long) event.getData();
            WorkPost(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    long downloadId = taskId;
                    DownloadManager manager = (DownloadManager) ((Application) AppContext.app)
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    // Only a row with STATUS_SUCCESSFUL yields a file. A missing row, a missing
                    // status column or any other status leaves file null, and the task returns.
                    Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (columnIndex >= 0) {
                            if (cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                                String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                                // The local URI is decoded before parsing so the File path holds
                                // plain characters; for example, %20 becomes a space.
                                file = new File(Uri.parse(Uri.decode(uri)).getPath());
                            } else {
                                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                                columnReason = columnReason >= 0 ? cursor.getInt(columnReason) : 0;
                            }
                        }
                    }
                    if (file == null) {
                        return;
                    }

                    // Copy the finished download into the public download folder
                    File publicFile = new File(Environment.getExternalStorageDirectory() + DownloadTask.DownloadWriter.DOWNLOAD_DIR, file.getName());
                    // The copy keeps the download's name under the external storage root plus
                    // DOWNLOAD_DIR, and an existing file of that name is overwritten. mkdirs lets
                    // the output stream create the file in a folder that does not exist yet.
                    publicFile.getParentFile().mkdirs();

                    String fileSrc = file.getPath();
                    String fileCopy = publicFile.getPath();
                    FileInputStream fis = null;
                    FileOutputStream fos = null;
                    try {
                        if (new File(fileSrc).exists()) {
                            int byteSum = 0;
                            int byteRead = 0;
                            fis = new FileInputStream(fileSrc);
                            fos = new FileOutputStream(fileCopy);
                            byte[] buffer = new byte[1444];


                            // Copies in 1444-byte chunks until read returns -1, writing only
                            // byteRead bytes each time so the last partial chunk is not padded.
                            while ((byteRead = fis.read(buffer)) != -1) {
                                byteSum += byteRead;
                                String s = String.valueOf(byteSum);
                                fos.write(buffer, 0, byteRead);
                            }

                        }
                    } catch (Exception e) {
                        // Copy errors are only logged, and the folder is still opened afterwards.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    MainPost(new OpenDownloadFolderTask(publicFile));
                }
            });
        } else if (event.getCode() == 65281) {//处理必须登录的页面
            WebView webView = getWebView();
            if (webView == null) {
                return;
            }
            // Reloads the fragment's original URL through the subclass's loadUrlByCheck, but only
            // when the current page is token-whitelisted or matches isYinyuanUrl.
            String url = webView.getUrl();
            if (WhiteHostManager.isTokenWhiteHost(url) || WhiteHostManager.isYinyuanUrl(url)) {
                loadUrlByCheck(webView, getUIData());
            }
        } else if (event.getCode() == 65282) {
            WebView webView = getWebView();
            if (webView == null) {
                return;
            }
            String url = webView.getUrl();

            // Token-whitelisted pages get a brand-new WebView, with resetFirstOnResume called
            // between release and rebuild. isYinyuanUrl pages are released and
            // onToolBarClick(null) is called instead, and any other page is left as it is.
            if (WhiteHostManager.isTokenWhiteHost(url)) {
                releaseWebView();
                resetFirstOnResume();
                addWebView();
            } else if (WhiteHostManager.isYinyuanUrl(url)) {
                releaseWebView();
                onToolBarClick(null);
            }
        }
    }
    public abstract void loadUrlByCheck(WebView webView,String url);

    @Override
    public String dealJsonData(String data) {
        return data;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                BaseWebViewFragment.this.onEventReceived(event);
            }
        };
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有辅助方法 - 私有工具">

    private void onFilePathCallbackAction(Uri result) {
        // Does nothing when no chooser is pending. Otherwise it delivers one URI as a one-element
        // array, or null for a cancel or denial, then clears the field so the same callback is
        // never answered twice.
        if (mFilePathCallback != null) {
            if (result == null) {
                mFilePathCallback.onReceiveValue(null);
            } else {
                Uri[] uris = new Uri[]{result};
                mFilePathCallback.onReceiveValue(uris);
            }
            mFilePathCallback = null;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="公共 get/set">
    public WebView getWebView() {
        return mWebView;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        mFilePathCallback = filePathCallback;
    }

    public List<String> getJsNames() {
        return mJsNames;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="公共方法 - 非权限检查">

    public void releaseWebView() {
        // The names are copied and the list cleared first, so mJsNames ends up empty even when
        // there is no view to remove the interfaces from.
        ArrayList<String> jsNames = new ArrayList<>();
        jsNames.addAll(mJsNames);
        mJsNames.clear();
        WebView webView = mWebView;
        if (!CollectionUtils.isEmptyCollection(jsNames)) {
            if (webView != null) {
                for (String jsName : jsNames) {
                    webView.removeJavascriptInterface(jsName);
                }
            }
        }

        if (mWebViewClient != null) {
            // Detaches this fragment from the client so the client no longer holds it.
            mWebViewClient.fragment = null;
        }

        // After this, getWebView returns null until addWebView runs again, and the event handlers
        // check for that null.
        WebViewUtils.destroyWebView(mWebView);
        mWebView = null;
    }

    public WebView initWebView() {
        WebView webView = new WebView(getContext());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        WebViewUtils.initWebView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);

        // Clients are created and given this fragment before they are attached, and addJavaScript
        // runs last on the fully set-up view. While this method runs, getWebView still returns the
        // previous value, because addWebView stores the result only after this returns.
        mWebViewClient = initWebViewClient();
        mWebViewClient.fragment = this;
        mWebChromeClient = initWebChromeClient();
        mDownloadListener = initDownloadListener();
        webView.setDownloadListener(mDownloadListener);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);

        addJavaScript(webView);

        return webView;
    }

    public void addWebView() {
        // The inflated layout must contain fl_web_container; -1, -1 means MATCH_PARENT for both
        // width and height.
        ViewGroup viewParents = (ViewGroup) $(R.id.fl_web_container);
        mWebView = initWebView();
        viewParents.addView(mWebView, -1, -1);
    }

    public void toDownloadFile() {
        FragmentActivity activity = getActivity();
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // A new DownloadCompleteReceiver is registered for ACTION_DOWNLOAD_COMPLETE on every call,
        // whether or not a download is queued below.
        DownloadTracker.DownloadCompleteReceiver receiver = new DownloadTracker.DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(receiver, intentFilter);
        // mDownloadInfo is the last request stored by DownloadStartListener, and each new request
        // overwrites it. Only URLs on the white host or temporary white host lists are downloaded;
        // otherwise the method ends without a request.
        if (mDownloadInfo != null
                && (WhiteHostManager.isWhiteHost(mDownloadInfo.url) || WhiteHostManager.isTmpWhiteHost(mDownloadInfo.url))) {
            String url = mDownloadInfo.url;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedOverMetered(true);
            request.setVisibleInDownloadsUi(true);
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedNetworkTypes(-1);
            String filename = null;
            String extension = null;
            filename = Uri.decode(url);

            if (filename != null) {
                int index = filename.indexOf('?');
                if (index > 0) {
                    filename = filename.substring(0, index);
                }
                if (!filename.endsWith("/")) {
                    index = filename.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = filename.substring(index);
                    } else {
                        filename = null;
                    }
                } else {
                    filename = null;
                }
            }
            if (filename == null) {
                filename = "downloadfile";
            }
            // The split uses the first '.', so "a.b.zip" gives the base name "a" and the extension
            // ".b.zip".
            int index = filename.indexOf('.');
            extension = mDownloadInfo.mimeType;
            String mimeType = null;
            if (index < 0) {
                // No extension in the name: derive one from the MIME type
                if (extension != null) {
                    // Holds an extension despite its name; mDownloadInfo.mimeType is treated as a
                    // MIME type, e.g. "application/pdf" gives ".pdf".
                    mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(extension);
                    if (mimeType != null) {
                        mimeType = ".".concat(mimeType);
                    }
                }
                // If there is no mapping, the fallback goes by the type text. For example, an
                // unmapped "text/x-foo" gets ".txt", an unmapped "text/html" gets ".html", and a
                // null or non-text type gets ".bin".
                if (mimeType == null) {
                    // Fall back to a fixed extension
                    if (extension != null && extension.toLowerCase(Locale.ROOT).startsWith("text/")) {
                        if (extension.equalsIgnoreCase("text/html")) {
                            mimeType = ".html";
                        } else {
                            mimeType = ".txt";
                        }
                    } else {
                        mimeType = ".bin";
                    }
                }
            } else {
                // Split the name into base name and its own extension
                mimeType = filename.substring(index);
                if ((mimeType == null) && extension != null) {
                    int fileIndex = filename.lastIndexOf('.');
                    String ext = filename.substring(fileIndex + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    if ((type != null) && !type.equalsIgnoreCase(extension)) {
                        String newType = MimeTypeMap.getSingleton().getExtensionFromMimeType(extension);
                        if (newType != null) {
                            mimeType = '.' + newType;
                        }
                    }
                }
                filename = filename.substring(0, index);
            }

            // The final name from DownloadFileNameUtils is placed in the application's
            // app-specific external Downloads folder.
            filename = DownloadFileNameUtils.buildFileName(filename, mimeType);
            File files = new File(((Application) AppContext.app).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    filename);
            request.setDestinationUri(Uri.fromFile(files));
            DownloadManager downloadManager = null;
            downloadManager = (DownloadManager) ((Application) AppContext.app)
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            // Only a positive id returned by enqueue is recorded in DownloadTracker.downloadIds.
            if (downloadId > 0) {
                DownloadTracker.downloadIds.add(downloadId);
            }
        }
    }

    public final void openPicSelectorByCheckPermission(boolean promote) {
        PermissionAgent agent = mPicSelectorCallbackAgent;
        // When isAtLeastTiramisu() is true, no storage permission is requested and the agent is
        // granted at once. Otherwise WRITE_EXTERNAL_STORAGE is requested, and promote is passed
        // through unchanged; the checks run again after a result pass false.
        if (SdkVersionUtils.isAtLeastTiramisu()) {
            agent.onGranted();
        } else {
            int code = PermissionHelper.getPermissionCode(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionHelper.requestWithRationale(getActivity(), promote, agent, code);
        }
    }

    public final void openFileSelectorByCheckPermission(boolean promote) {
        PermissionAgent agent = mFileSelectorCallbackAgent;
        if (SdkVersionUtils.isAtLeastTiramisu()) {
            agent.onGranted();
        } else {
            int code = PermissionHelper.getPermissionCode(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionHelper.requestWithRationale(getActivity(), promote, agent, code);
        }
    }

    public void toDownloadFileByCheckPermission(boolean promote) {
        PermissionAgent agent = mStoragePermissionAgent;
        // Unlike the two selectors, this method has no SDK shortcut and passes the fixed code 2
        // instead of one from getPermissionCode.
        PermissionHelper.requestWithRationale(getActivity(), promote, agent, 2);
    }

    public final void reRenderWeb(WebView webView) {

        // On any call after the first, a current view is released without being rebuilt, and a
        // stale view is ignored.
        if (isRenderProcessGone) {
            if (webView == getWebView()) {
                releaseWebView();
            }
            return;
        }

        // The flag is set before the identity check, so even a call for a stale view uses up the
        // single rebuild.
        isRenderProcessGone = true;
        if (webView == getWebView()) {
            // The URL is read from the old view before it is released; the new view is stored,
            // attached and then loads that URL.
            String url = webView.getUrl();
            releaseWebView();
            addWebView();
            WebView newWebView = getWebView();
            newWebView.loadUrl(url);
            JSHookAop.loadUrl(newWebView,  url);
        }

    }
    // </editor-fold>
}
