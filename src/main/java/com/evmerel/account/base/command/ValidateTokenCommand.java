/*
 * Runs a token-validation command and reports its outcome to the caller's
 * OnUserInfoReceiveListener as an AccountSDKRspCode. appendParams adds the client id and scene to
 * the request bundle, and the reply arrives through callBack. When that reply carries
 * CODE_SERVER_TOKEN_INVALID and the caller's Activity is still reachable, the command starts an
 * interactive check. System apps use AccountManager.updateCredentials, and other apps register
 * mOnPasswordInfoVerifyListener with BBKAccountManager and ask it to verify the password. The
 * activity is held weakly, so a pending command does not keep it from being collected.
 */
package com.evmerel.account.base.command;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.utils.VALog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import vivo.util.VLog;

public class ValidateTokenCommand extends AbsCommand {
    public String mClientId;
    public String mScene;
    public OnUserInfoReceiveListener mOnUserInfoReceiveListener;
    /**
     * Stays null when the constructor gets no activity, and callBack then treats it the same as an
     * activity that has been collected.
     */
    public WeakReference<Activity> mActivityWeakReference;

    /**
     * Parses the password-check result as JSON with an int "stat" and a string "msg". Stat 0 maps
     * to DIALOG_CANCEL, -1 maps to TOKEN_VALID with an isVerified=true bundle, and any other value
     * maps to code 300. For example, {"stat":-1,"msg":"ok"} yields TOKEN_VALID plus the bundle.
     */
    public OnPasswordInfoVerifyListener mOnPasswordInfoVerifyListener = new OnPasswordInfoVerifyListener() {

        @Override
        public void onPasswordInfoVerifyResult(final String result) {
            try {
                if (mOnUserInfoReceiveListener == null) {
                    return;
                }
                VLog.i(TAG, "result:" + result);
                JSONObject jsonObject = new JSONObject(result);
                int stat = jsonObject.getInt("stat");
                VALog.i(TAG, "OnPasswordInfoVerifyListener state:" + stat);
                String msg = jsonObject.getString("msg");
                if (stat == 0) {
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.DIALOG_CANCEL, msg), null);
                } else if (stat == -1) {
                    Bundle resultBundle = new Bundle();
                    resultBundle.putBoolean("isVerified", true);
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.TOKEN_VALID, msg), resultBundle);
                } else {
                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(300, msg), null);
                }
            } catch (Exception e) {
                // Malformed JSON, or a missing stat or msg key, lands here and is reported as code
                // 300 with "data err".
                VALog.e(TAG, "", e);
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(300, "data err"), null);
            }
            // Undoes the registration made in verifyTokenForNoSysApp once a result has been
            // handled.
            BBKAccountManager.getInstance().unRegistOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
        }
    };

    public ValidateTokenCommand(String clientId, String scene, Activity activity
            ,final OnUserInfoReceiveListener onUserInfoReceiveListener) {
        this.mScene = scene;
        this.mClientId = clientId;
        this.mOnUserInfoReceiveListener = onUserInfoReceiveListener;
        if (activity != null) {
            mActivityWeakReference = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public String getCommandType() {
        return "validateToken";
    }

    @Override
    public void appendParams(Bundle bundle) {
        super.appendParams(bundle);
        bundle.putString("clientId", mClientId);
        bundle.putString("scene", mScene);
    }

    @Override
    public void callBack(String commandName, final Bundle bundle) {
        VALog.i(TAG, "token verify callback");
        if (bundle == null) {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_DATA_ERROR, "data err"), null);
            return;
        }
        int stat = bundle.getInt("stat", 0);
        String msg = bundle.getString("msg");
        VALog.i(TAG, "token verify callback stat:" + stat + "msg:" + msg);
        if (stat == AccountSDKRspCode.CODE_SERVER_TOKEN_INVALID) {
            // Both verification paths need an activity to show their UI, so without a reachable
            // one the invalid-token code is passed straight back.
            if (mActivityWeakReference == null || mActivityWeakReference.get() == null) {
                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
            } else {
                VALog.i(TAG, "appIsSystemApp:" + AccountAppPackageInfo.getInstance().appIsSystemApp());
                if (AccountAppPackageInfo.getInstance().appIsSystemApp()) {
                    //是系统应用 走AccountManager接口获取系统级验证
                    verifyTokenForSysApp();
                } else {
                    verifyTokenForNoSysApp();
                }
            }
        } else {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(stat, msg), null);
        }
    }

    /**
     * 1、非系统应用验证走这个接口
     */
    private void verifyTokenForNoSysApp() {
        // Registration must come before verifyPasswordInfo so the listener is in place before any
        // result can be delivered.
        BBKAccountManager.getInstance().registeOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
        BBKAccountManager.getInstance().verifyPasswordInfo(1, AccountBaseLib.getContext().getPackageName()
                , mActivityWeakReference.get(), null);
    }

    /**
     *  2、系统应用验证走这个接口
     */
    private void verifyTokenForSysApp() {
        // Uses the first "BBKOnLineService" account; with none, the listener gets -2, the same
        // code as other client errors.
        final AccountManager mAM = AccountManager.get(AccountBaseLib.getContext());
        Account[] mAccounts = mAM.getAccountsByType("BBKOnLineService");
        if (mAccounts.length == 0) {
            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_OTHER_ERROR, "client other erroe"), null);
            return;
        }
        // Passing the activity lets AccountManager start the authenticator's credential screen
        // itself. Because no handler is given, the callback runs on the main thread.
        mAM.updateCredentials(mAccounts[0], "BBKOnLineServiceAuthToken",null,mActivityWeakReference.get(),
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            VALog.i(TAG, "AccountManagerCallback");
                            // Cancellation and a null result bundle are both reported as
                            // DIALOG_CANCEL.
                            if (future.isCancelled()) {
                                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.DIALOG_CANCEL, "user cancle verify dialog"), null);
                                return;
                            }
                            Bundle resultBundle = future.getResult();
                            if (resultBundle != null) {
                                int code = resultBundle.getInt("code");
                                String message = resultBundle.getString("msg");
                                // A result code of 0 becomes TOKEN_VALID with "success"; any other
                                // code is forwarded with the result's msg.
                                if (code == 0) {
                                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.TOKEN_VALID, "success"), null);
                                } else {
                                    mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(code, message), null);
                                }
                            } else {
                                mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.DIALOG_CANCEL, "user cancle verify dialog"), null);
                            }

                        } catch (Exception e) {
                            // getResult throws on authenticator, I/O or cancellation failures, and
                            // these are reported as CODE_CLIENT_OTHER_ERROR.
                            VALog.e(TAG, "", e);
                            mOnUserInfoReceiveListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_OTHER_ERROR, "client other erroe"), null);
                        }
                    }
                }, null);
    }
}
