/*
 * Handles the response of the start-up login state check. A response code of 0 means the token is
 * still valid, and the check is marked done through TokenCheckedHandler. Any other code, or a
 * failed request, clears the login state and starts an automatic login with the same handler.
 */
package app.account.login;

import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import app.api.ResponseUtils;

import app.http.HttpResult;

import logging.AppLogger;

import org.json.JSONException;

import app.net.ResponseCallback;

public final class SameLoginStateCallback extends ResponseCallback<SimpleResponse> {
    /**
     * Declared as LoginDoneCallback but only ever set from a TokenCheckedHandler, which the casts
     * to onTokenChecked rely on.
     */
    public final LoginDoneCallback tokenHandler;
    public final boolean autoLogin;

    public SameLoginStateCallback(TokenCheckedHandler tokenChecker) {
        this.tokenHandler = tokenChecker;
        // Fixed to true here, so invalid tokens lead to LoginTokenManager.autoLogin.
        this.autoLogin = true;
    }

    @Override
    public final void onSuccess(HttpResult<SimpleResponse> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            AppLogger.log("auto_same_login_state--->4---->end0");
            if (tokenHandler != null) {
                ((TokenCheckedHandler) tokenHandler).onTokenChecked();
            }
            return;
        }
        AppLogger.log("auto_same_login_state--->5---->token无效");
        LoginTokenManager.clearLoginState();
        if (autoLogin) {
            LoginTokenManager.autoLogin(tokenHandler);
        }
    }

    @Override
    public final void onFailure(HttpResult<SimpleResponse> result, boolean error, boolean isCanceled) {
        // Base failure handling runs before the login state is cleared.
        super.onFailure(result, error, isCanceled);
        AppLogger.log("auto_same_login_state--->6---->token无效");
        LoginTokenManager.clearLoginState();
        if (autoLogin) {
            LoginTokenManager.autoLogin(tokenHandler);
            return;
        }
        // With autoLogin false, a failed request still marks the token check as done.
        AppLogger.log("auto_same_login_state--->7---->end0");
        if (tokenHandler != null) {
            ((TokenCheckedHandler) tokenHandler).onTokenChecked();
        }
    }

    @Override
    public final SimpleResponse parse(Response jsonInput) throws JSONException {
        // Narrows the base parse result to SimpleResponse.
        return (SimpleResponse) super.parse(jsonInput);
    }

    @Override
    public final void onFinish() {
    }
}
