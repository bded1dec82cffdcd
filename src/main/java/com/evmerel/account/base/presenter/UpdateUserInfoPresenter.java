/*
 * Sends caller-supplied profile fields to the server and reports the outcome to a listener as an
 * AccountSDKRspCode plus an optional Bundle. updateUserInfo stores the listener and returns
 * silently on an empty clientId. It reports a logged-out account through checkAccountLogin, and
 * otherwise posts the params with clientId added. onResponse copies the reply's "data" object into
 * a Bundle, skipping "null" values, writes it to the account info cache and then notifies the
 * listener. Parse errors and transport failures are reported with null data. The listener is
 * called on whatever thread invokes these methods, with no main-thread posting.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UpdateUserInfoPresenter extends AbsUpdateUserInfoPresenter implements RequestCallBack {
    public static final String TAG = "UpdateUserInfoPresenter";
    public OnUserInfoUpdateListener mOnUserInfoUpdateListener;

    @Override
    public void updateUserInfo(String clientId, HashMap<String, String> bizParams,
            OnUserInfoUpdateListener listener) {
        VALog.d(TAG, "updateUserInfo");
        // Stored before validation so checkAccountLogin can report through it. An empty clientId,
        // by contrast, returns without any callback.
        mOnUserInfoUpdateListener = listener;
        if(TextUtils.isEmpty(clientId)) {
            VALog.e(TAG, "Error clientId is null, please fill in");
            return;
        }
        if(!checkAccountLogin()) {
            VALog.e(TAG, "Error account is not login");
            return;
        }
        // A null map is replaced with a new one. A non-null map is modified in place, so the
        // caller's own map gains the "clientId" entry.
        if(bizParams == null) {
            bizParams = new HashMap<String, String>();
        }
        bizParams.put("clientId", clientId);
        RequestConnectManager.getInstance()
                .request(Method.POST, "https://accountinfo.example/userplatform/sdk/update/userinfo",
                        bizParams, true, this);
    }

    @Override
    public void unregisterListener() {
        mOnUserInfoUpdateListener = null;
    }

    @Override
    public void onFailure(int responseCode, Exception exception) {
        VALog.e(TAG, "responseCode : " + responseCode
                + ", exception :" + (exception !=null ? exception.toString() : "null"));
        if(mOnUserInfoUpdateListener != null) {
            // Passes the transport's response code and exception through unchanged, with no data.
            mOnUserInfoUpdateListener.userInfoUpdate(
                    new AccountSDKRspCode(responseCode, exception), null);
        }
    }


    /**
     * check account login
     */
    private boolean checkAccountLogin() {
        if(!BBKAccountManager.getInstance().isLogin() ) {
            if(mOnUserInfoUpdateListener != null) {
                mOnUserInfoUpdateListener.userInfoUpdate(
                        new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }


    @Override
    public void onResponse(int responseCode, String responseString) {
        try {
            JSONObject result = new JSONObject(responseString);
            // getInt throws when "code" is missing or not numeric, which sends the reply to the
            // parse-error callback. "msg" and "data" are optional.
            int code = result.getInt("code");
            String msg = result.optString("msg");
            JSONObject data = result.optJSONObject("data");
            Bundle dataBundle = null;
            if (data != null) {
                dataBundle = new Bundle();
                Iterator iterator = data.keys();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    // Values whose string form is "null", which includes JSON null, are left out
                    // of both the Bundle and the cache update.
                    if("null".equals(data.optString(key))){
                        continue;
                    }
                    // Every kept value is stored as a string, so numbers and nested objects arrive
                    // in their JSON text form.
                    dataBundle.putString(key, data.optString(key));
                }
                // The cache is updated only when "data" is present, and always before the listener
                // is called.
                AccountInfoCacheManger.getInstance().updateCachedInfo(dataBundle);
            }
            if(mOnUserInfoUpdateListener != null) {
                mOnUserInfoUpdateListener.userInfoUpdate(
                        new AccountSDKRspCode(code, msg), dataBundle);
            }
        }catch(Exception e) {
            if(mOnUserInfoUpdateListener != null) {
                mOnUserInfoUpdateListener.userInfoUpdate(
                        new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_PARSE_ERROR, e), null);
            }
        }
    }
}
