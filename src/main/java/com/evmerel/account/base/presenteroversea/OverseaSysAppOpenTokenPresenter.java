/*
 * Fetches an open token for a given app id by POSTing the account's openid and token, then reports
 * the outcome to one listener as a JSON string on the main thread. getOpenToken stores the
 * activity, dialog flag, listener and app id in fields that the later response callbacks read, so
 * a second call before the first response overwrites them. onResponse sorts results three ways:
 * stat 200 yields a JSON holding partnerOpenid and openToken; stat 20002 may open password
 * verification and forwards the raw response; anything else becomes a {stat,msg} JSON.
 * unregisterListener nulls the listener so pending results are dropped.
 */
package com.evmerel.account.base.presenteroversea;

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
import java.util.Map;

import org.json.JSONObject;

public class OverseaSysAppOpenTokenPresenter extends AbsSysAppOpenTokenPresenter
        implements RequestCallBack {
    public static final String TAG = "OverseaSysAppOpenTokenPresenter";
    public Activity mActivity;
    public boolean mShowDialog;
    public OnOpentokenResultListener mListener;
    public String mAppid;

    /**
     * mListener is read when the runnable runs, not when it is posted, so a listener removed by
     * unregisterListener in between receives nothing.
     */
    private void callBackResult(final String tokenJson) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mListener.onOpentokenResult(tokenJson);
                }
            }
        });
    }

    /**
     * If the response has no "data" object, data is null and this method throws; onResponse's
     * catch then reports the stat 13 failure instead.
     */
    private void callBackSuccess(JSONObject data) {
        VALog.d(TAG, "callBackSuccess");
        Map<String, String> tokenMap = new HashMap<String, String>();
        String partnerOpenid = data.optString("partnerOpenid");
        String openToken = data.optString("openToken");
        // Empty fields are left out of the map, so a data object holding only openToken "t" yields
        // JSON with just openToken.
        if (AccountUtils.isNotEmpty(partnerOpenid)) {
            tokenMap.put("partnerOpenid", partnerOpenid);
        }
        if (AccountUtils.isNotEmpty(openToken)) {
            tokenMap.put("openToken", openToken);
        }
        // A null enclosed result is reported as the generic stat 13 failure rather than passed on.
        Object tokenJson = AccountUtils.jsonEnclose(tokenMap);
        if (tokenJson != null) {
            callBackResult(tokenJson.toString());
        } else {
            callbackForOpenTokenFailed();
        }
    }

    /**
     * Generic failure with stat 13 and a network error message, used for transport failures,
     * unparsable bodies and a null enclosed token.
     */
    private void callbackForOpenTokenFailed() {
        callbackForOpenTokenFailed(13, "网络连接错误");
    }

    /**
     * Wraps code and message as {"stat":...,"msg":...}; if building the JSON throws, the error is
     * only logged and the listener gets no callback.
     */
    private void callbackForOpenTokenFailed(int stat, String msg) {
        VALog.d(TAG, "getOpentokenFailed failed: " + msg);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stat", stat);
            jsonObject.put("msg", msg);
            msg = jsonObject.toString();
            callBackResult(msg);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public void getOpenToken(boolean showDialog, Activity activity, String appId,
                             OnOpentokenResultListener listener) {
        mShowDialog = showDialog;
        mActivity = activity;
        mListener = listener;
        mAppid = appId;
        // A null or empty app id fails at once with stat 1 and no request is sent; the fields are
        // already set, so the listener still receives this failure.
        if (TextUtils.isEmpty(mAppid)) {
            VALog.e(TAG, "AppId is null");
            callbackForOpenTokenFailed(1, "请传入appid");
            return;
        }
        requestOpenToken();
        VALog.d(TAG, "getOpenToken end");
    }

    private void requestOpenToken() {
        VALog.d(TAG, "SysAppOpenTokenRequest start");
        Map<String, String> params = new HashMap<String, String>();
        String openid = AccountManagerProxy.getInstance().getOpenid();
        if (AccountUtils.isNotEmpty(openid)) {
            params.put("openid", openid);
        }
        // isAuthToken is "0" when the newer cipher token exists and is sent; otherwise it stays
        // "1" and the older token from getvivoToken is sent instead.
        String authToken = "1";
        String cipherToken = AccountManagerProxy.getInstance().getvivoTokenNew();
        if (AccountUtils.isNotEmpty(cipherToken)) {
            params.put("token", cipherToken);
            authToken = "0";
        } else {
            params.put("token", AccountManagerProxy.getInstance().getvivoToken());
        }
        params.put("isAuthToken", authToken);
        if (AccountUtils.isNotEmpty(mAppid)) {
            params.put("appId", mAppid);
        }

        VALog.d(TAG, "SysAppOpenTokenRequest end");
        // Passing this as the callback routes the reply to onResponse or onFailure.
        RequestConnectManager.getInstance().request(Method.POST,
                "https://usrsys.example/login/user/getOpenToken", params, true, this);
    }

    @Override
    public void onResponse(int responseCode, String responseMsg) {
        try {
            // A body that is not JSON throws and becomes the stat 13 failure; a missing stat reads
            // as 0 and takes the generic failure branch with the server's msg.
            JSONObject nicnameJson = new JSONObject(responseMsg);
            int stat = nicnameJson.optInt("stat");
            if (stat == 200) {
                callBackSuccess(nicnameJson.optJSONObject("data"));
            } else {
                // 20002: the account token is no longer valid
                if (stat == 20002) {
                    callbackForVivoTokenInvalid(responseMsg);
                } else {
                    callbackForOpenTokenFailed(stat, nicnameJson.optString("msg"));
                }
            }
        } catch (Exception e) {
            callbackForOpenTokenFailed();
        }
    }

    private void callbackForVivoTokenInvalid(String responseMsg) {
        VALog.d(TAG, "callbackForVivoTokenInvalid");
        // Verification opens only if the caller asked for a dialog and the activity is not
        // finishing; either way the listener gets the unmodified server response.
        if (mShowDialog) {
            if (mActivity != null && !mActivity.isFinishing()) {
                BBKAccountManager.getInstance(AccountBaseLib.getContext())
                        .verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(), mActivity, null);
            }
        }
        callBackResult(responseMsg);
    }

    @Override
    public void onFailure(int responseCode, Exception e) {
        // The response code and exception are ignored; every transport failure maps to the same
        // stat 13 result.
        callbackForOpenTokenFailed();
    }

    @Override
    public void unregisterListener() {
        mListener = null;
    }
}
