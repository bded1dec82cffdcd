/*
 * Keeps the session alive by posting to users/keep-alive about once a minute while keep-alive is
 * enabled and the login token is valid and checked. scheduleKeepAlive checks those conditions, may
 * send a request at once, and posts keepAliveTask on the main handler 60 seconds later. Each run
 * of the task sends again and calls back with force set, so the loop continues until a check
 * fails. The flags scheduled and requesting are shared with the response callback: scheduled stops
 * a second loop from starting, and requesting stops requests from overlapping.
 */
package app.session;

import android.app.Application;

import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SimpleUser3;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.res.AppContext;
import app.text.ThreadUtils;

/**
 * 保活
 */
public final class KeepAliveManager {
    public static KeepAliveManager instance;
    public final ThreadUtils.HandlerHolder handlerHolder;
    public boolean pollNeeded = true;
    /**
     * Set true when a run of keepAliveTask is posted; set false only when keep-alive is disabled
     * or the token check fails.
     */
    public boolean scheduled = false;
    /**
     * True while a keep-alive request is in flight; the request callback's onFinish clears it.
     */
    public boolean requesting = false;

    public KeepAliveManager() {
        handlerHolder = new ThreadUtils.HandlerHolder();
    }

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the keep-alive loop only when keep-alive is enabled, the token is valid and
     * LoginTokenManager.tokenChecked is set. force lets the running task reschedule itself while
     * scheduled is already true.
     */
    public void scheduleKeepAlive(boolean immediatelyRequest, boolean alwaysReset, boolean force) {
        if (!force && scheduled) {
            return;
        }
        // Clearing scheduled and posting nothing ends the loop after the current run and lets a
        // later call start it again.
        if (!SpManager.getSystemSettings().isKeepAliveEnabled()) {
            scheduled = false;
            return;
        }
        boolean needProcess = LoginTokenManager.hasValidToken() && LoginTokenManager.tokenChecked;
        if (!needProcess) {
            scheduled = false;
            return;
        }

        long timestamp = System.currentTimeMillis();
        boolean shouldStartRequest = alwaysReset;
        if (!pollNeeded && Math.abs(timestamp - 0) > 86400000L) {
            pollNeeded = true;
            shouldStartRequest = true;
        }

        // Equivalent to (immediatelyRequest || shouldStartRequest) && !scheduled; when
        // keepAliveTask calls in, scheduled is already true, so no second request is added to the
        // one the task just sent.
        if ((immediatelyRequest && !scheduled) || (shouldStartRequest && !scheduled)) {
            sendKeepAlive();
        }

        if (pollNeeded) {
            scheduled = true;
            KeepAliveManager.getInstance().handlerHolder
                    .mainHandler.postDelayed(keepAliveTask, 60000L);
        }
    }

    public final Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            sendKeepAlive();
            scheduleKeepAlive(false, false, true);
        }
    };

    public void sendKeepAlive() {
        if (requesting) {
            return;
        }
        // Set before the request starts; the callback's onFinish resets it.
        requesting = true;
        Application app = (Application) AppContext.appContext;
        ResponseCallback<ResponsBean<SimpleUser3>> rc = new ResponseCallback<ResponsBean<SimpleUser3>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<SimpleUser3>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    SimpleUser3 user = result.value.Data;
                    boolean needPolling = user.needPolling;
                    pollNeeded = true;
                    // After a successful request, starts the loop when no run is pending, for
                    // example after a direct sendKeepAlive call.
                    if (!scheduled) {
                        scheduled = true;
                        KeepAliveManager.getInstance().handlerHolder
                                .mainHandler.postDelayed(keepAliveTask, 60000L);
                    }
                }
            }

            @Override
            public void onFinish() {
                requesting = false;
            }
        };
        String url = WhiteHostManager.buildApiUrl(5, "users/keep-alive", null);
        HashMap<String, Object> params = new HashMap<>();
        ForumApi.sendPostRequest(app, url, params, false, rc);
    }
}
