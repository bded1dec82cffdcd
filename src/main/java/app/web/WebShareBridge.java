/*
 * Script bridge that lets a whitelisted web page open share dialogs and hand an image string back
 * to the attached callback. Each share call is posted to the UI thread, rechecks the web view,
 * checks the current page host, reads title, url, path, imageUrl and desc from a JSON string,
 * records a general share event for the fragment's class and opens the dialog. The variants differ
 * in the dialog callback and in which activity hosts the dialog; doShareGame builds a fixed JSON
 * string and goes through doShare.
 */
package app.web;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base_app.activity.manager.ActivityStackManager;

import app.api.WhiteHostManager;
import app.api.JsonUtils;
import logging.AppLogger;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import lifecycle.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebShareBridge extends JsBridgeBase {

    @Override
    public final JsBridgeBase self() {
        return this;
    }

    @JavascriptInterface
    public void toShareApplet(final String jsonStr) {
        // Checked before posting so a released bridge queues nothing.
        if (getWebView() == null) {
            return;
        }
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Ends the share when the fragment has already been released.
                if (getWebView() == null) {
                    return;
                }
                // The URL is the page loaded when the task runs, not when the script made the
                // call.
                String url = getWebView().getUrl();
                if (!WhiteHostManager.isWhiteHost(url) && !WhiteHostManager.isTmpWhiteHost(url)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    String title = obj.optString("title");
                    String shareUrl = obj.optString("url");
                    String path = obj.optString("path");
                    // Keys absent from the JSON read as empty strings; malformed JSON is logged
                    // and no dialog opens.
                    String image = obj.optString("imageUrl");
                    String desc = obj.optString("desc");
                    // The dialog opens on whatever activity is on top of the stack when the task
                    // runs.
                    Activity topActivity = ActivityStackManager.getTopActivity();
                    TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_GeneralShare, PageRoute.PAGE_Web_Normal);

                    WebShareBridge.this.fragment.getTechReportPage();
                    // The event is tagged with the fragment's concrete class and takes the share
                    // title as its event name.
                    trackRecord.pageClass = WebShareBridge.this.fragment.getClass();
                    trackRecord.eventName = title;

                    // This callback allows the favorite and select options.
                    final ShareNewUtils.ShareDialogCallback callback = new ToShareAppletCallback(title, desc, image, shareUrl, path, url);
                    ShareNewUtils.showShareDialog(topActivity, trackRecord, null, callback);
                } catch (JSONException e) {
                    AppLogger.error(Log.getStackTraceString(e));
                }
            }
        });
    }

    @JavascriptInterface
    public void toShare(final String jsonStr) {
        if (getWebView() == null) {
            return;
        }
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                if (getWebView() == null) {
                    return;
                }
                String url = getWebView().getUrl();
                if (!WhiteHostManager.isWhiteHost(url) && !WhiteHostManager.isTmpWhiteHost(url)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    String title = obj.optString("title");
                    String shareUrl = obj.optString("url");
                    String path = obj.optString("path");
                    String image = obj.optString("imageUrl");
                    String desc = obj.optString("desc");


                    final Activity topActivity = ActivityStackManager.getTopActivity();

                    TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_GeneralShare, PageRoute.PAGE_Web_Normal);
                    WebShareBridge.this.fragment.getTechReportPage();
                    trackRecord.pageClass = WebShareBridge.this.fragment.getClass();

                    trackRecord.eventName = title;


                    // Same flow and same option set as toShareApplet; only the callback class
                    // differs.
                    final ShareNewUtils.ShareDialogCallback callback = new ToShareCallback(title, desc, image, shareUrl, path, url);
                    ShareNewUtils.showShareDialog(topActivity, trackRecord, null, callback);
                } catch (JSONException e) {
                    AppLogger.error(Log.getStackTraceString(e));
                }
            }
        });
    }

    @JavascriptInterface
    public void doShareGame() {
        Map<String, Object> map = new HashMap<>();
        // Fixed share text, image, game URL and applet path are packed into the same JSON shape
        // doShare reads, so the game share passes the same checks, including the host check on the
        // current page.
        String text = "快来帮帮我，把Acme X1组装送达~";
        String image = "https://files.example/mini/v3/share/sharethree.jpeg";
        map.put("title", text);
        map.put("desc", text);
        map.put("imageUrl", image);
        String url = WhiteHostManager.smallGameUrl;
        map.put("url", url);
        String path = WhiteHostManager.smallGameAppletPath;
        map.put("path", path);
        String json = JsonUtils.toJson(map, false);
        // Runs on the calling thread; doShare itself posts the dialog work.
        doShare(json);
    }

    @JavascriptInterface
    public void doShare(final String jsonStr) {
        final FragmentActivity activity;

        // The activity is captured now, before posting, and hosts the dialog later; an invalid
        // fragment stops the call here.
        activity = !ActivityUtils.isFragmentInvalid(this.fragment) ? this.fragment.getActivity() : null;
        if (activity == null) {
            return;
        }

        final WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                String url = webView.getUrl();
                if (!WhiteHostManager.isWhiteHost(url) && !WhiteHostManager.isTmpWhiteHost(url)) {
                    return;
                }

                // An empty payload is dropped without parsing.
                if (StringUtils.isEmptyString(jsonStr)) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(jsonStr);
                    String title = object.optString("title");
                    String text = object.optString("desc");
                    String image = object.optString("imageUrl");
                    String path = object.optString("path");
                    String shareUrl = object.optString("url");

                    // Unlike the other share calls, a missing or empty url ends the share without
                    // a dialog.
                    if (StringUtils.isEmptyString(shareUrl)) {
                        return;
                    }

                    TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_GeneralShare, PageRoute.PAGE_Web_Normal);
                    // Rechecked because release may have run between posting and this task.
                    if (WebShareBridge.this.fragment == null) {
                        return;
                    }
                    WebShareBridge.this.fragment.getTechReportPage();
                    trackRecord.pageClass = WebShareBridge.this.fragment.getClass();

                    trackRecord.eventName = title;


                    // DoShareCallback turns off favorite and select, so this dialog offers fewer
                    // options than toShare.
                    final ShareNewUtils.ShareDialogCallback callback = new DoShareCallback(title, text, image, shareUrl, path, url);
                    ShareNewUtils.showShareDialog(activity, trackRecord, null, callback);

                } catch (JSONException e) {
                    AppLogger.error(Log.getStackTraceString(e));
                }
            }
        });
    }

    @JavascriptInterface
    public void loadImage(final String image) {
        final View webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Read into a local so a release between the check and the call cannot null it;
                // code 0 carries the image string back as the message.
                JsCallback<String> callback = WebShareBridge.this.callback;
                if (callback != null) {
                    callback.respond(0, image);
                }
            }
        });
    }
}
