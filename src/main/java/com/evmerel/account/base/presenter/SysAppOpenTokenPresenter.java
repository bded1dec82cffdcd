/*
 * Obtains an open token for the signed-in account and hands it to a listener as a JSON string.
 * When nobody is logged in, getOpenToken does nothing. Otherwise it saves the dialog flag,
 * activity, listener and openid into fields and posts one of two requests: by the stored token and
 * openid when AIDL is supported and both are present, else by the access token. onRespond turns
 * status 200 into username, openid and opentoken. Statuses 441 and 20002 may open a password check
 * and then pass the raw body on, and any other code or failure becomes {"stat","msg"}.
 * callBackResult delivers every result on the main thread.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnOpentokenResultListener;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class SysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter implements RequestCallBack{
    public static final String TAG = "OpenTokenPresenter";
    /**
     * Cleared by unregisterListener and checked only when a posted result runs.
     */
    public OnOpentokenResultListener mListener;
    /**
     * The activity and mShowDialog are used only when the server reports an invalid token, to
     * decide whether the password check can be shown.
     */
    public Activity mActivity;
    public boolean mShowDialog;
    /**
     * Read from the account at request time and replaced by a non-empty "openid" from a 200 reply,
     * so success reports the server's openid when it gives one.
     */
    public String mOpenid;

    @Override
    public void getOpenToken(boolean showDialog, Activity activity,
            String appId, OnOpentokenResultListener listener) {
        // When nobody is logged in the listener is never called, not even with an error.
        if(!AccountManagerProxy.getInstance().isLogin()) {
            VALog.e(TAG, "SysAppOpenTokenPresenter, account not login return");
            return;
        }
        VALog.d(TAG , "SysAppOpenTokenPresenter, account is login");
        mShowDialog = showDialog;
        mActivity = activity;
        mListener = listener;
        mOpenid = AccountManagerProxy.getInstance().getOpenid();
        // This "vivotoken" account field is separate from getvivoToken(), which the fallback path
        // sends as access_token.
        String vivoToken = AccountManagerProxy.getInstance().getAccountInfo("vivotoken");
        // The newer request needs all three conditions. If any one is missing, the older
        // validation request is used instead.
        if(AccountUtils.isAccountAppSupportAIDL() && !TextUtils.isEmpty(mOpenid) && !TextUtils.isEmpty(vivoToken)) {
            requestOpenTokenByVivoToken(vivoToken);
        }else {
            requestOpenTokenByAuthToken(AccountManagerProxy.getInstance().getvivoToken());
        }
        //不能返回openID 走老流程
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG , "unregisterListener");
        mListener=null;
    }

    private void callBackResult(final String result) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(mListener != null) {
                    VALog.d(TAG,"callBackResult callback");
                    mListener.onOpentokenResult(result);
                }
            }
        });
    }

    private void callbackForOpenTokenFailed() {
        // Covers transport and parse failures with status 13 and a fixed message.
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    private void callbackForOpenTokenFailed(int responseStatus, String responseResult) {
        VALog.d(TAG , "getOpentokenFailed failed: " + responseResult);
        try {
            JSONObject callbackJsonObject;
            // The failure is passed to the listener as {"stat","msg"} JSON, the same shape as the
            // server's error body.
            callbackJsonObject = new JSONObject();
            callbackJsonObject.put("stat", responseStatus);
            callbackJsonObject.put("msg", responseResult);
            responseResult = callbackJsonObject.toString();
            callBackResult(responseResult);
        }
        catch(Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    private void callbackForVivoTokenInvalid(String responseResult) {
        VALog.d(TAG, "callbackForVivoTokenInvalid");
        // The password dialog is attempted only when the caller asked for dialogs and the activity
        // is still alive. Either way, the listener gets the server's raw body.
        if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
            BBKAccountManager.getInstance(AccountBaseLib.getContext()).
                    verifyPasswordInfo(1,
                    AccountBaseLib.getContext().getPackageName(), mActivity, null);
        }
        callBackResult(responseResult);
    }

    private void callbackForSuccess(JSONObject result, String openId) {
        VALog.d(TAG , "callbackForSuccess ");
        HashMap<String, String> callbackParamsMap = new HashMap<>();
        callbackParamsMap.put("username", result.optString("name"));
        callbackParamsMap.put("openid", openId);
        callbackParamsMap.put("opentoken", result.optString("opentoken"));
        // If the reply lacks "name" or "opentoken", optString puts empty strings into the map
        // instead of failing.
        String callbackParamsJson = AccountUtils.jsonEnclose(callbackParamsMap).toString();
        callBackResult(callbackParamsJson);
    }

    @Override
    public void onFailure(int responseCode, Exception exception) {
        callbackForOpenTokenFailed();
    }

    @Override
    public void onResponse(int responseCode, String responseString) {
        onRespond(responseString);
    }

    private void onRespond(String response){
        try{
            JSONObject result = new JSONObject(response);
            // A missing "stat" reads as 0 and lands in the default branch with the reply's "msg".
            int responseStatus = result.optInt("stat");
            String responseResult = result.optString("msg");
            switch(responseStatus){
                case 200:
                    String openId = result.optString("openid");
                    // An empty openid in the reply keeps the one read from the account at request
                    // time.
                    if(!TextUtils.isEmpty(openId)){
                        mOpenid = openId;
                    }
                    callbackForSuccess(result, mOpenid);
                    break;
                case 441: // vivoToken 失效
                case 20002:
                    callbackForVivoTokenInvalid(response);
                    break;
                default:
                    callbackForOpenTokenFailed(responseStatus, responseResult);
                    break;
            }
        }catch (Exception e){
            // Malformed JSON is reported as the same status 13 as a transport failure.
            callbackForOpenTokenFailed();
        }
    }

    private void requestOpenTokenByVivoToken(String vivoToken){
        VALog.d(TAG , "SysAppOpenTokenRequestNew run");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("externalapp", "1");
        params.put("openid",mOpenid);
        params.put("vivotoken",vivoToken);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/login/validateVivoToken",
                params, true, this);
    }

    private void requestOpenTokenByAuthToken(String accessToken){
        VALog.d(TAG , "SysAppOpenTokenRequestOld run");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("externalapp", "1");
        params.put("access_token", accessToken);
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/login/user/validateSDKToken",
                params, true, this);
    }

}
