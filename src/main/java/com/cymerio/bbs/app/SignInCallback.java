/*
 * Response callback for the sign-in status request made by SignInManager.requestSignIn. On every
 * outcome it clears the manager's in-flight flag, stores the fetched SignInData or null, and hands
 * that value to the optional listener. A non-zero response code also shows the server message as a
 * toast.
 */
package com.cymerio.bbs.app;

import app.api.ResponseUtils;

import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.base.ResponsBean;

import okhttp3.Response;

import app.http.HttpResult;

import app.net.ResponseCallback;

import org.json.JSONException;

import toast.ToastUtils;

public final class SignInCallback extends ResponseCallback<ResponsBean<SignInData>> {

    /**
     * The listener may be null, and every call to it is guarded.
     */
    public final SignInManager.SignInResultListener listener;

    public SignInCallback(SignInManager.SignInResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final ResponsBean<SignInData> parse(Response input) throws JSONException {
        return (ResponsBean<SignInData>) super.parse(input);
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<SignInData>> hrs) {
        // The in-flight flag is cleared before anything else, so a later requestSignIn is not
        // blocked even if the listener throws.
        SignInManager.getInstance().signInRequesting = false;

        int code = ResponseUtils.getCode(hrs.value);
        // Code 0 means success. Any other code clears the cache, which makes the next
        // requestSignIn fetch again.
        if (code == 0) {
            SignInData signInData = ResponseUtils.getData(hrs.value);
            SignInManager.getInstance().signInData = signInData;
            if (listener != null) {
                listener.onSignInResult(signInData);
            }
        } else {
            String msg = ResponseUtils.getMessage(hrs.value);
            ToastUtils.show(msg);

            SignInManager.getInstance().signInData = null;
            if (listener != null) {
                listener.onSignInResult(null);
            }
        }
    }

    @Override
    public final void onFailure(HttpResult<ResponsBean<SignInData>> hrs, boolean cancelled, boolean isOkHttpCancelled) {
        SignInManager.getInstance().signInRequesting = false;
        // The base failure handling runs first. Then the cache is cleared and the listener
        // receives null.
        super.onFailure(hrs, cancelled, isOkHttpCancelled);
        SignInManager.getInstance().signInData = null;
        if (listener != null) {
            listener.onSignInResult(null);
        }
    }
}
