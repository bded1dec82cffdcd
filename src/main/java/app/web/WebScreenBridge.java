/*
 * Script bridge exposing window size, keyboard height, a live share dialog and an exit signal to
 * the web page. Size calls fall back to whole-screen values when no fragment is attached; the
 * share call hops to the UI thread, checks the page host and opens the dialog; exit is passed to
 * the attached callback.
 */
package app.web;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.fragment.BaseUIFragment;

import app.api.WhiteHostManager;
import logging.AppLogger;
import screen.ScreenUtils;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import lifecycle.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebScreenBridge extends JsBridgeBase {

    @Override
    public final JsBridgeBase self() {
        return this;
    }

    @android.webkit.JavascriptInterface
    public int getScreenHeight() {
        // Read into a local so a release in between cannot null the fragment after the check.
        BaseUIFragment fragment = this.fragment;
        return fragment == null ? ScreenUtils.getScreenHeight() : fragment.getWindowHeight();
    }

    @android.webkit.JavascriptInterface
    public int getScreenWidth() {
        BaseUIFragment fragment = this.fragment;
        return fragment == null ? ScreenUtils.getScreenWidth() : fragment.getWindowWidth();
    }

    @android.webkit.JavascriptInterface
    public int getSoftHeight() {
        if (getWebView() == null) {
            return 0;
        }
        Fragment fragment = this.fragment;
        if (ActivityUtils.isFragmentInvalid(fragment)) {
            return 0;
        }

        Activity activity = fragment.getActivity();

        Window window = activity.getWindow();
        int softHeight = InputUtils.getSoftKeyboardHeight(window);
        // With a keyboard up, the screen height not taken by the web view is subtracted, then
        // pixels become dp. Example: keyboard 900 px, screen 2000 px, web view 1700 px gives 900 -
        // 300 = 600 px, which at density 3.0 returns 200.
        if (softHeight > 0) {
            int uncoveredHeight = getScreenHeight() - getWebView().getMeasuredHeight();
            softHeight -= uncoveredHeight;
        }
        // Uses the system display density; a zero keyboard height returns 0.
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        float density = metrics.density;
        return (int) ((float) softHeight / density);
    }

    @android.webkit.JavascriptInterface
    public void toShare(final String jsonStr) {
        if (getWebView() == null) {
            return;
        }
        // Posted because script calls arrive off the UI thread; the web view is checked again
        // inside since the bridge may be released before the task runs.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getWebView() == null) {
                        return;
                    }
                    String url = getWebView().getUrl();
                    // Only pages on a whitelisted or temporarily whitelisted host may open the
                    // dialog.
                    if (!WhiteHostManager.isWhiteHost(url) && !WhiteHostManager.isTmpWhiteHost(url)) {
                        return;
                    }

                    // Keys absent from the JSON read as empty strings; malformed JSON lands in the
                    // catch and is only logged.
                    JSONObject obj = new JSONObject(jsonStr);
                    String title = obj.optString("title");
                    String shareUrl = obj.optString("url");
                    String path = obj.optString("path");
                    String image = obj.optString("imageUrl");
                    String desc = obj.optString("desc");

                    Activity topActivity = ActivityStackManager.getTopActivity();
                    PageRoute from = PageRoute.PAGE_Web_Normal;
                    TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_GeneralShare, from);

                    // The live callback is used here, so an empty path falls back to the live
                    // applet path.
                    ShareNewUtils.ShareDialogCallback liveShareCallback = new LiveShareCallback(path, title, desc, image, shareUrl, url);
                    ShareNewUtils.showShareDialog(topActivity, trackRecord, null, liveShareCallback);
                } catch (JSONException e) {
                    AppLogger.error(Log.getStackTraceString(e));
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void toExit() {
        // Sends code 0 with no message; nothing happens when no callback is attached.
        JsCallback<Object> callback = this.callback;
        if (callback != null) {
            callback.respond(0, null);
        }
    }
}
