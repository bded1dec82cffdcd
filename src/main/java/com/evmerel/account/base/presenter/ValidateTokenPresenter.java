/*
 * Checks with the server whether the signed-in account's token is still valid and reports the
 * outcome to a caller-supplied OnUserInfoReceiveListener. The four-argument validateToken gets a
 * token from AccountManagerProxy and delegates to the five-argument overload, or fetches account
 * data over GetOpenidVivoTokenAidlManager and also sends the openid. Both paths build a POST
 * parameter map for doRequest. When the server reports an invalid token and an activity is still
 * reachable, no result is reported at once; BBKAccountManager is asked to verify the password, and
 * the answer returns through mOnPasswordInfoVerifyListener. Each call overwrites the shared
 * listener and activity fields, so a later call redirects the results of an earlier one.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.abspresenter.AbsValidateTokenPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.manager.GetOpenidVivoTokenAidlManager;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

import vivo.util.VLog;

public class ValidateTokenPresenter extends AbsValidateTokenPresenter {

    public static final String TAG = "ValidateTokenPresenter";
    public OnUserInfoReceiveListener mOnUserInfoReceiveListener;
    /**
     * Kept weak so the presenter never holds an activity alive. A call with a null activity keeps
     * the reference from an earlier call.
     */
    public WeakReference<Activity> mActivityWeakReference;
    /**
     * Maps the password-verification result to a response code: stat -1 gives TOKEN_VALID with an
     * isVerified=true bundle, 0 gives DIALOG_CANCEL, and any other stat gives 300.
     */
    public OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener = new OnPasswordInfoVerifyListener() {
        @Override
        public void onPasswordInfoVerifyResult(String result) {
            try {
                // unregisterListener both nulls this field and unregisters this callback, so
                // returning early here leaves nothing registered in that case.
                if (mOnUserInfoReceiveListener == null) {
                    return;
                }
                VLog.i(TAG, "result:" + result);
                JSONObject jsonObject = new JSONObject(result);
                int state = jsonObject.getInt("stat");
                VALog.i(TAG, "OnPasswordInfoVerifyListener state:" + state);
                // getString throws when msg is missing, unlike the optString in doRequest, so such
                // a reply goes to the catch and reports 300 "data err".
                String msg = jsonObject.getString("msg");
                if (state == -1) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVerified", true);
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.TOKEN_VALID, msg), bundle);
                } else if(state == 0){
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.DIALOG_CANCEL, msg), null);
                } else {
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(300, msg), null);
                }
            } catch (Exception e) {
                VALog.e(TAG,"",e);
                mOnUserInfoReceiveListener.userInfoReceive( new AccountSDKRspCode(300, "data err"), null);
            }
            // Runs after every outcome, so each registration serves exactly one verification.
            BBKAccountManager.getInstance().unRegistOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
        }
    };


    @Override
    public void unregisterListener() {
        // The network callbacks check this field for null, so clearing it first makes any late
        // server reply be dropped.
        mOnUserInfoReceiveListener = null;
        BBKAccountManager.getInstance().unRegistOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
    }


    @Override
    public void validateToken(String bizuin, String accountType, String vivoToken, Activity activity, OnUserInfoReceiveListener onUserInfoReceiveListener) {
        mOnUserInfoReceiveListener = onUserInfoReceiveListener;
        if (!BBKAccountManager.getInstance().isLogin() && mOnUserInfoReceiveListener != null) {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, "account is not login"), null);
            return;
        }
        // With an empty token nothing is sent and the listener is never called.
        if (!TextUtils.isEmpty(vivoToken)) {
            if (activity != null) {
                mActivityWeakReference = new WeakReference<>(activity);
            }
            // Registers only while an activity is alive, because the invalid-token path in
            // doRequest needs that activity to start password verification.
            if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
                BBKAccountManager.getInstance().registeOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("clientId", bizuin);
            params.put("scene", accountType);
            params.put("vivotoken", vivoToken);
            params.put("timeStamp", String.valueOf(System.currentTimeMillis()));

            doRequest(params);
        }
    }



    /**
     * Returns silently when the listener is null. Otherwise it always produces some callback,
     * except when the asynchronous account data has an empty token.
     */
    @Override
    public void validateToken(final String bizuin, final String accountType,final Activity activity, OnUserInfoReceiveListener onUserInfoReceiveListener) {
        mOnUserInfoReceiveListener = onUserInfoReceiveListener;
        if (onUserInfoReceiveListener == null) {
            return;
        }
        if (!BBKAccountManager.getInstance().isLogin()) {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, "account is not login"), null);
            return;
        }
        // When the check is false, the token comes from the passport SDK through
        // AccountManagerProxy. If that SDK is not imported, the result is 300.
        if (!AccountUtils.isVivoPhone()) {
            VLog.i(TAG, "this is not vivo phone");
            if(AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
                String vivoToken = AccountManagerProxy.getInstance().getvivoToken();
                validateToken(bizuin, accountType, vivoToken, activity, onUserInfoReceiveListener);
            } else {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(300, "not support passportSdk"), null);
            }
        } else {
            // The answer arrives asynchronously. This path also sends the openid, which the
            // five-argument overload never sends.
            GetOpenidVivoTokenAidlManager.getInstance().getAccountData(new OnAccountDataListener() {
                @Override
                public void onAccountInfo(String account, String openid, String vivoToken, boolean islogin) {
                    if (!TextUtils.isEmpty(vivoToken)) {
                        if (activity != null) {
                            mActivityWeakReference = new WeakReference<>(activity);
                        }
                        if (mActivityWeakReference != null && mActivityWeakReference.get() != null) {
                            BBKAccountManager.getInstance().registeOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("clientId", bizuin);
                        params.put("scene", accountType);
                        params.put("vivotoken", vivoToken);
                        params.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                        params.put("openid", openid);

                        doRequest(params);
                    }
                }
            });
        }
    }

    private void doRequest(HashMap<String, String> params) {
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/usrlg/sdk/validateToken", params, true, new RequestCallBack() {
            @Override
            public void onFailure(int errorNo, Exception error) {
                // The null check drops replies that arrive after unregisterListener.
                if (mOnUserInfoReceiveListener == null) {
                    return;
                }
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_NET_ERROR, "net err"), null);
            }

            @Override
            public void onResponse(int statusCode, String response) {
                if (mOnUserInfoReceiveListener == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("stat");
                    String msg = jsonObject.optString("msg");
                    // Example: with stat equal to CODE_SERVER_TOKEN_INVALID, AIDL support and a
                    // live activity, no result is sent here. The final answer comes from
                    // mOnPasswordInfoVerifyListener, registered in validateToken. Any other stat
                    // is passed through as the response code with the server's msg.
                    if (state == AccountSDKRspCode.CODE_SERVER_TOKEN_INVALID && AccountUtils.isAccountAppSupportAIDL()&&
                            mActivityWeakReference != null && mActivityWeakReference.get() != null) {
                        BBKAccountManager.getInstance().verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName(),mActivityWeakReference.get(), null);
                    } else {
                        mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(state, msg), null);
                    }
                } catch (Exception e) {
                    // Malformed or non-JSON bodies, or a missing stat, end here as
                    // CODE_CLIENT_DATA_ERROR.
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_DATA_ERROR, "data err"), null);
                }
            }
        });
    }
}
