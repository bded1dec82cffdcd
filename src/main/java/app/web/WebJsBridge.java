/*
 * JavaScript bridge methods exposed to a page hosted in a BaseWebViewFragment. Size queries answer
 * straight from the fragment or the screen. Exit, full-screen and subscribe requests become
 * numeric codes sent through the inherited callback. JavaScript calls arrive off the UI thread, so
 * navigation and sharing are posted through the web view and recheck the fragment or web view
 * before acting. Sharing goes ahead only when the page's current URL is on a whitelisted or
 * temporarily whitelisted host.
 */
package app.web;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import app.api.WhiteHostManager;
import app.ui.InputUtils;
import logging.AppLogger;
import screen.ScreenUtils;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import lifecycle.ActivityUtils;

import com.cymerio.bbs.pages.web.BaseWebViewFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base_app.activity.manager.ActivityStackManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebJsBridge extends JsBridgeBase {

    @Override
    public final JsBridgeBase self() {
        return this;
    }

    @JavascriptInterface
    public int getScreenHeight() {
        // Falls back to the full screen height when no fragment is attached.
        return fragment == null ? ScreenUtils.getScreenHeight() : fragment.getWindowHeight();
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return fragment == null ? ScreenUtils.getScreenWidth() : fragment.getWindowWidth();
    }

    @JavascriptInterface
    public int getSoftHeight() {
        // Returns 0 when there is no web view or the fragment is not in a usable state.
        if (getWebView() == null) {
            return 0;
        }
        Fragment fragment = this.fragment;
        if (ActivityUtils.isInvalid(fragment)) {
            return 0;
        }
        int keyboardHeight = InputUtils.getSoftKeyboardHeight(fragment.getActivity().getWindow());
        // drop the screen area outside the web view, then convert pixels to dp
        if (keyboardHeight > 0) {
            // For example, a 900 px keyboard on a 2000 px screen with an 1800 px web view leaves
            // 700 px, which becomes 280 dp at density 2.5.
            keyboardHeight -= getScreenHeight() - getWebView().getMeasuredHeight();
        }
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (keyboardHeight / displayMetrics.density);
    }

    @JavascriptInterface
    public void toUserCenter(final int tab) {
        if (getWebView() == null) {
            return;
        }
        // Navigation is posted so it runs on the UI thread, and the fragment is read again there
        // because it may have changed or gone.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                final BaseWebViewFragment fragment = WebJsBridge.this.fragment;
                if (ActivityUtils.isInvalid(fragment)) {
                    return;
                }
                PageNavigator.openUserCenter(fragment.getActivity(), tab,
                        fragment.getTechPageName(), fragment.getPageModule());
            }
        });
    }

    @JavascriptInterface
    public void toExit() {
        // Code 0 reports an exit request; nothing happens when no callback is set.
        if (callback != null) {
            callback.respond(0, null);
        }
    }

    @JavascriptInterface
    public void toSwitchFullScreen(boolean toFull) {
        if (callback != null) {
            // Code 1 asks for full screen and code 2 for leaving it.
            callback.respond(toFull ? 1 : 2, null);
        }
    }

    @JavascriptInterface
    public void toSubscribe(int persist) {
        if (callback != null) {
            // A persist value of 0 sends code 4; any other value sends 3.
            callback.respond(persist == 0 ? 4 : 3, null);
        }
    }

    @JavascriptInterface
    public void toShare(final String json) {
        if (getWebView() == null) {
            return;
        }
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecked on the UI thread because the view may be gone by the time the task
                    // runs.
                    if (getWebView() == null) {
                        return;
                    }
                    String url = getWebView().getUrl();
                    // The check uses the page's current URL, not the shared one, and a failed
                    // check drops the share silently.
                    if (!WhiteHostManager.isWhiteHost(url) &&
                            !WhiteHostManager.isTmpWhiteHost(url)) {
                        return;
                    }
                    JSONObject shareJson = new JSONObject(json);
                    // optString gives an empty string for absent keys, so missing fields do not
                    // throw; only malformed JSON reaches the catch.
                    String title = shareJson.optString("title");
                    String shareUrl = shareJson.optString("url");
                    String path = shareJson.optString("path");
                    String imageUrl = shareJson.optString("imageUrl");
                    String desc = shareJson.optString("desc");
                    TrackRecord track = TrackRecord.create(TrackEvent.Event_GeneralShare,
                            PageRoute.PAGE_Web_Normal);
                    ShareNewUtils.ShareDialogCallback callback = new LiveShareCallback(path, title, desc, imageUrl, shareUrl, url);
                    // The dialog opens on the top activity of the stack, which may not be the
                    // fragment's own activity.
                    ShareNewUtils.showShareDialog(ActivityStackManager.getTopActivity(),
                            track, null, callback);
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the page gets no error back.
                    AppLogger.log(Log.getStackTraceString(e));
                }
            }
        });
    }
}
