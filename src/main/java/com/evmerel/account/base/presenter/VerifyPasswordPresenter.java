/*
 * Checks a typed password with the server and hands the resulting JSON text to an
 * OnPasswordInfoVerifyListener on the main thread. verifyPassword first resolves a uuid and
 * openid, falling back to BBKAccountManager and then to AIDL account data. startRequest then posts
 * the request with a fresh random secretUUID, and this class serves as its own RequestCallBack. A
 * reply is accepted only if it echoes that secretUUID; a 200 reply stores the returned authtoken
 * and can remove the local account. The listener, secretUUID and remove flag are fields
 * overwritten by every call, so overlapping calls share them.
 */
package com.evmerel.account.base.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountDataListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class VerifyPasswordPresenter extends AbsVerifyPasswordPresenter implements RequestCallBack {

    public static final String TAG = "VerifyPasswordPresenter";
    public OnPasswordInfoVerifyListener mVerifyListener;
    /**
     * Reported without any request when no account identity can be found. Its stat is a JSON
     * string, not a number.
     */
    public static final String VERIFY_SUCCESS = "{\"stat\": \"200\",\"msg\": \"密码输入正确\"}";
    public String mSecretUUID;
    public boolean mIsRemoveAccount;

    @Override
    public void unregisterListener() {
        VALog.d(TAG, "unregister verify password input listener");
        // callBackResult reads this field when its Runnable runs, so results posted before this
        // call are dropped too.
        mVerifyListener = null;
    }

    @Override
    public void verifyPassword(final String bizuin, final String passWordInput, final boolean isRemoveAccount, final OnPasswordInfoVerifyListener listener) {
        VALog.i(TAG, "verifyPassword start");
        mIsRemoveAccount = isRemoveAccount;
        mVerifyListener = listener;
        // An empty password is answered with stat 400, and no request is sent.
        if (TextUtils.isEmpty(passWordInput)) {
            // 输入的password为空则直接返回失败
            VALog.e(TAG,"verifyPassword, password is empty");
            verifyPwdError();
            return;
        }
        final String uuid = BBKAccountManager.getInstance().getUuid();
        String bbkOpenId = bizuin;
        // An explicit bizuin takes precedence over the stored openid.
        if (TextUtils.isEmpty(bbkOpenId)) {
            VALog.d(TAG, "openid is null then getOpenid");
            bbkOpenId = BBKAccountManager.getInstance().getOpenid();
        }
        // The fallback runs only when both identifiers are empty; either one alone is enough to
        // send the request.
        if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(bbkOpenId)) {
            VALog.e(TAG, "verify password no uuid no openid");
            if (AccountUtils.isAccountAppSupportAIDL()) {
                BBKAccountManager.getInstance().getAccountData(new OnAccountDataListener() {
                    @Override
                    public void onAccountInfo(String accountName, String openid, String vivoToken,
                                              boolean isLogined) {
                        if (TextUtils.isEmpty(openid)) {
                            // 没有登录就直接返回json
                            callBackResult(VERIFY_SUCCESS);
                            // 当前没有获取到用户信息则直接认为用户不存在，通知本地删除用户信息
                            AccountInfoSysAppImpl.getInstance().accountRemove();
                        } else {
                            // uuid is known to be empty here, so the openid from the account data
                            // is the only identifier sent.
                            startRequest(passWordInput, uuid, openid);
                        }
                    }
                });
            } else {
                // 没有登录就直接返回json
                callBackResult(VERIFY_SUCCESS);
                // 当前没有获取到用户信息则直接认为用户不存在，通知本地删除用户信息
                AccountInfoSysAppImpl.getInstance().accountRemove();
            }
        } else {
            VALog.d(TAG, "start verify password input request");
            startRequest(passWordInput, uuid, bbkOpenId);
            VALog.d(TAG, "verifyPassword end");
        }
    }

    private void startRequest(final String passWordInput,  String uuid, String bbkOpenId) {
        VALog.i(TAG, "startRequest");
        HashMap<String, String> params = new HashMap<>();
        AccountUtils.checkPut(params, "uuid", uuid);
        CommonParamsPassWordImpl.getInstance().addCommonParams(params, passWordInput);
        AccountUtils.checkPut(params, "openid", bbkOpenId);
        // A UUID string has 36 characters with four hyphens, so this yields 32 hex characters.
        mSecretUUID = UUID.randomUUID().toString().replace("-", "");
        params.put("secretUUID", mSecretUUID);
        // Passing this routes the reply to onResponse or onFailure below.
        RequestConnectManager.getInstance().request(Method.POST, "https://usrsys.example/v2/main/verifyPwd", params, true, this);
    }

    private void callBackResult(final String result) {
        // Results always reach the listener on the main thread, even when produced on a network or
        // AIDL callback thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mVerifyListener != null) {
                    VALog.d(TAG, "callback verify password input result");
                    mVerifyListener.onPasswordInfoVerifyResult(result);
                }
            }
        });
    }

    @Override
    public void onFailure(int errorNo, Exception error) {
        // A network failure is reported as stat 13.
        verifyFailed();
    }

    @Override
    public void onResponse(int statusCode, String response) {
        // Reads the fields at reply time, so if a newer verifyPassword call has replaced
        // mSecretUUID, the older reply mismatches and is reported as a wrong password.
        verifyResponse(response, mIsRemoveAccount, mSecretUUID);
    }

    private void verifyPwdError() {
        VALog.d(TAG, "verify password input error");
        JSONObject result = new JSONObject();
        try {
            result.put("stat", 400);
            result.put("msg", "密码错误，请重新输入");
            callBackResult(result.toString());
        } catch (Exception e) {
            VALog.e(TAG,"",e);
        }
    }

    private void verifyFailed() {
        VALog.d(TAG, "verify password input failed");
        JSONObject result = new JSONObject();
        try {
            result.put("stat", 13);
            result.put("msg", "网络连接错误");
            callBackResult(result.toString());
        } catch (Exception e) {
            VALog.e(TAG,"",e);
        }
    }

    private void verifyResponse(String response, boolean isRemoveAccount, String secretUUID) {
        VALog.d(TAG, "verify password input success");
        try {
            JSONObject jsonObject = new JSONObject(response);
            String jsonSecretUUID = jsonObject.optString("secretUUID");
            // Example: sent "ab12…" and received "" or any other value gives stat 400. An empty
            // sent secretUUID skips the check.
            if (!TextUtils.isEmpty(secretUUID) && !secretUUID.equals(jsonSecretUUID)) {
                verifyPwdError();
                return;
            }
            int state = jsonObject.optInt("stat");
            if (state == 200) {
                // 验证成功，则处理相关认证的token
                String authToken = jsonObject.optString("authtoken");
                // The same authtoken is stored both as the auth token and as the token.
                if(!TextUtils.isEmpty(authToken)) {
                    AccountInfoSysAppImpl.getInstance().setAuthToken(authToken);
                    AccountInfoSysAppImpl.getInstance().setVivoToken(authToken);
                }
                // callBackResult only posts, so the local account is removed before the listener's
                // code can run.
                callBackResult(response);
                if (isRemoveAccount) {
                    VALog.d(TAG, "remove local account");
                    AccountInfoSysAppImpl.getInstance().accountRemove();
                }
                return;
            }

        } catch (Exception e) {
            VALog.e(TAG,"",e);
        }
        // Any non-200 stat, and any parse failure, forwards the raw response unchanged. After a
        // parse failure the listener receives text it may not be able to parse.
        callBackResult(response);
    }
}
