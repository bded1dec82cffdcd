/*
 * Reports a user's activation to app/promotion/activate with channel 1, once per app version and
 * user id. reportUserActive needs a valid token and a positive user id whose version-and-user
 * preference key is not set. It does nothing while activationReporting marks a report in flight. A
 * zero response code records the user through addQrVersionUser. installReporting is a flag that
 * InstallCountReporter clears when its report finishes.
 */
package app.session;

import android.app.Application;

import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.HashMap;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import logging.AppLogger;
import app.net.ResponseCallback;
import app.res.AppContext;

public final class UserActivationReporter {

    public static boolean activationReporting = false;
    public static boolean installReporting = false;

    public static void reportUserActive() {
        boolean needReport = false;
        if (LoginTokenManager.hasValidToken()) {
            int currentUserId = SpManager.getUserSettings().getUserId();
            // A user id of 0 or less means no report is sent.
            if (currentUserId > 0) {
                // the activation is reported once per app version and user
                needReport = !SpManager.getReport().getBoolean(
                        "qr_version_user_" + AppContext.getVersionCode() + "_1_" + currentUserId);
            }
        }
        if (!needReport) {
            return;
        }
        if (!LoginTokenManager.hasValidToken()) {
            return;
        }
        // Captured as final so the callback records the id that was reported, even if the stored
        // id changes before the response.
        final int userId = SpManager.getUserSettings().getUserId();
        if (activationReporting) {
            return;
        }
        // Set before sending and cleared by the callback's onFinish, so repeated calls during a
        // request send nothing.
        activationReporting = true;
        AppLogger.log("reportUserActivedCount---------->start");
        Application app = (Application) AppContext.appContext;
        ResponseCallback<SimpleResponse> rc = new ResponseCallback<SimpleResponse>() {
            @Override
            public void onSuccess(HttpResult<SimpleResponse> result) {
                AppLogger.log("reportUserActivedCount---------->onSuccess");
                if (ResponseUtils.getCode(result.value) == 0) {
                    SpManager.getReport().addQrVersionUser(userId);
                }
            }

            @Override
            public void onFinish() {
                activationReporting = false;
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", 1);
        String url = WhiteHostManager.buildApiUrl(4, "app/promotion/activate", params);
        ForumApi.sendGetRequest(app, url, rc);
    }
}
