/*
 * Reports to a listener whether the signed-in account has an email bound, using cached account
 * info when it can and asking the server otherwise. retrievedAccount stores the listener and takes
 * one of three paths. A cached "retrievedinfo" of "true" with a stored email on an old-version
 * account answers at once, a missing uuid fails, and anything else posts uuid and token to the
 * server. onResponse or onFailure maps the reply to a {"stat","msg"} pair. callBack delivers it on
 * the main thread, where a listener cleared by unregisterListener silently drops it.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.OnRetrievedInfoListener;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class RetrievedInfoPresenter extends AbsRetrievedInfoPresenter implements RequestCallBack {
    public static final String TAG = "RetrievedInfoPresenter";

    /**
     * Set by retrievedAccount and cleared by unregisterListener, then read on the main thread at
     * delivery, so only the latest caller hears back.
     */
    public OnRetrievedInfoListener mRetrievedInfoListener;

    // 无新版 vivotoken、账号应用不支持 AIDL 或无 openid 时视为旧版账号
    private boolean isAccountOldVersion() {
        return TextUtils.isEmpty(AccountManagerProxy.getInstance().getvivoTokenNew())
                || !AccountUtils.isAccountAppSupportAIDL()
                || TextUtils.isEmpty(AccountManagerProxy.getInstance().getOpenid())
                ;
    }

    @Override
    public void retrievedAccount(OnRetrievedInfoListener listener) {
        VALog.d(TAG, "start retrieved account info");
        mRetrievedInfoListener = listener;

        // The cache shortcut needs the flag to be exactly "true", a non-empty stored email and an
        // old-version account. A new-version account is therefore re-queried every time, even when
        // the cache says true.
        String retrievedInfo = AccountManagerProxy.getInstance().getAccountInfo("retrievedinfo");
        //是否找回了邮箱
        if("true".equals(retrievedInfo) && AccountUtils.isNotEmpty(AccountManagerProxy.getInstance().getEmail()) && isAccountOldVersion()) {
            VALog.d(TAG, "account info is complete");
            // Status 34 with msg "true" is the same payload retrievedSuccess sends for a bound
            // email, so the listener cannot tell a cached answer from a network one.
            callBackStat(34, "true");
        }else if(TextUtils.isEmpty(AccountManagerProxy.getInstance().getUuid())) {
            VALog.w(TAG, "retrieved account: no uuid error");
            // Without a uuid no request is sent and the listener gets status 35.
            retrievedFailed(35, "uuid does not exist");
        } else {
            VALog.d(TAG, "start retrieved account request");
            requestRetrievedInfo();
        }
    }

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregister retrieved account info listener");
        mRetrievedInfoListener = null;
    }


    private void requestRetrievedInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid",AccountManagerProxy.getInstance().getUuid());
        params.put("vivotoken", AccountManagerProxy.getInstance().getvivoToken());
        // The presenter itself is the callback, so the reply arrives in onResponse or onFailure
        // below.
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/v2/main/user/show", params, true, this);
    }

    private void retrievedFailed(int responseStatus, String responseResult) {
        VALog.d(TAG, "retrieved account request failed, state:" + responseStatus + ", msg:"
                + responseResult);
        callBackStat(responseStatus, responseResult);
    }

    private void retrievedSuccess(JSONObject result) {
        String responseResult = "";
        // A missing or non-numeric "stat" reads as 0 and falls to the default branch, which
        // reports status 35 with the server's "msg".
        int responseStatus = result.optInt("stat");
        VALog.d(TAG, "retrieved account request success, state:" + responseStatus);
        switch(responseStatus) {
            case 200:
                responseResult = result.optString("email");
                // The email counts as unbound when "upemail" is "0" or "email" is empty. For
                // example, {"stat":200,"email":"a@b","upemail":"0"} still reports "false" and
                // stores retrievedinfo=false.
                if("0".equals(result.optString("upemail")) || TextUtils.isEmpty(responseResult)) {
                    VALog.d(TAG, "email was not bound");
                    responseStatus = 34;
                    responseResult = "false";
                    AccountManagerProxy.getInstance().updateAccountInfo("retrievedinfo", responseResult);
                }
                else {
                    VALog.d(TAG, "email is already bound");
                    responseStatus = 34;
                    // The email is cached before the flag is set to "true", so a later cache check
                    // in retrievedAccount finds both.
                    AccountManagerProxy.getInstance().updateAccountInfo("email", responseResult);
                    responseResult = "true";
                    AccountManagerProxy.getInstance().updateAccountInfo("retrievedinfo", responseResult);
                }
                break;
            case 400:
            case 441:
            case 20002:
                // These three server codes all become status 23, with the whole response JSON
                // passed through as msg.
                responseStatus = 23;
                responseResult = result.toString();
                break;
            default:
                responseResult = result.optString("msg");
                responseStatus = 35;
                break;
        }
        callBackStat(responseStatus, responseResult);
    }

    private void callBackStat(int responseStatus, String responseResult) {
        VALog.d(TAG, "callBackStat , state:" + responseStatus + ", msg:" + responseResult);
        // If building the JSON fails, the error is only logged and the listener is never called.
        try {
            JSONObject callbackJsonObject = new JSONObject();
            callbackJsonObject.put("stat", responseStatus);
            callbackJsonObject.put("msg", responseResult);
            callBack(callbackJsonObject.toString());
        }
        catch(Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    private void callBack(final String result) {
        // The listener is checked when the runnable runs, not when it is posted, so unregistering
        // in between suppresses the result.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(null != mRetrievedInfoListener) {
                    mRetrievedInfoListener.onRetrievedInfoResult(result);
                }
            }
        });
    }

    @Override
    public void onFailure(int responseCode, Exception exception) {
        // Every transport failure reports status 13, whatever the response code or exception.
        retrievedFailed(13, "网络连接错误");
    }

    @Override
    public void onResponse(int responseCode, String responseString) {
        try {
            // A body that is not valid JSON is reported the same way as a transport failure.
            retrievedSuccess(new JSONObject(responseString));
        }
        catch(Exception e) {
            VALog.e(TAG, "", e);
            retrievedFailed(13, "网络连接错误");
        }
    }

}
