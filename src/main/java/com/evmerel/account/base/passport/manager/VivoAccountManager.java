/*
 * Records a login result, tells registered listeners about it and removes the local account, all
 * through one shared process-wide instance. onUserLogin sets the account's name type and stores
 * the account through the passport operator. It downgrades the result code to 0 if storing fails,
 * then sends that code to every listener and on to the change presenter through
 * loginRemoteCallBack. removeAccount builds its logout request from the current openid and token
 * before the local account is removed, then reports code 1. Listeners sit in a copy-on-write list,
 * so adding or removing one during a dispatch does not disturb the loop in progress.
 */
package com.evmerel.account.base.passport.manager;

import android.text.TextUtils;

import com.evmerel.account.base.passport.PassportChangePresenter;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.listener.UserLoginResultListener;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoAccountManager {
    public static final String TAG = "VivoAccountManager";
    /**
     * Volatile is needed by the double-checked locking in getInstance, so that a thread seeing a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile VivoAccountManager mInstance;
    public AccountPassportOperator mAccountPassportOperator = AccountPassportOperator.getInstance();
    /*保存用户登录成功与否的回调*/
    public List<UserLoginResultListener> mLoginStateListeners = new CopyOnWriteArrayList<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static VivoAccountManager getInstance() {
        if (mInstance == null) {
            synchronized (VivoAccountManager.class) {
                if (mInstance == null) {
                    mInstance = new VivoAccountManager();
                }
            }
        }
        return mInstance;
    }

    public void addUserLoginStateListener(UserLoginResultListener listener) {
        VPLog.d(TAG, "addUserLoginStateListener() enter, listener=" + listener);
        // Null is ignored and the contains check keeps duplicates out, so each listener is called
        // once per dispatch.
        if (listener != null && !mLoginStateListeners.contains(listener)) {
            mLoginStateListeners.add(listener);
        }
    }

    public void removeUserLoginStateListener(UserLoginResultListener listener) {
        VPLog.d(TAG, "removeUserLoginStateListener() enter, listener=" + listener);
        if (listener != null) {
            mLoginStateListeners.remove(listener);
        }
    }

    private void dispatchUserLoginStateChanged(int code, AccountInfo info) {
        // The list field is public and not final, so it is rechecked here before iterating.
        if (mLoginStateListeners == null) {
            return;
        }
        for (UserLoginResultListener loginResultListener : mLoginStateListeners) {
            if (loginResultListener != null) {
                loginResultListener.onUserLogin(code, info);
            }
        }
    }

    public void onUserLogin(String source, int resultCode, AccountInfo accountInfo, final String fromContext,
                             final String loginPkgName, final String fromDetail) {
        VPLog.d(TAG, "onUserLogin, stat: " + resultCode);
        // Only a result code of -1 with non-null info is treated as success and leads to storing
        // the account; every other code passes through unchanged.
        if (resultCode == -1 && accountInfo != null) {
            //设置账号类型
            String accountType;
            // Priority is phone number, then email unless upemail is "0", then account name, else
            // an empty string; with an empty phone, email "a@b" and upemail "0", the type becomes
            // "name" if a name exists.
            if (!TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                accountType = "phonenum";
            } else if (!TextUtils.isEmpty(accountInfo.getEmail()) && !"0".equals(accountInfo.getUpemail())) {
                accountType = "email";
            } else if (!TextUtils.isEmpty(accountInfo.getAccountName())) {
                accountType = "name";
            } else {
                accountType = "";
            }
            accountInfo.setAccountNameType(accountType);

            // The account is stored from openid, token and bundled info; a false result means it
            // was not saved.
            boolean addAccount = mAccountPassportOperator.addAccounts(accountInfo.getOpenid(), accountInfo.getVivotoken(), accountInfo.getBundledAccountInfo());
            if (addAccount) {
                // 账号信息变化通知
                PassportLoginPresenter.getInstance().onAccountsUpdated(null);
            } else {
                // Resetting to 0 keeps listeners and the change presenter from seeing success for
                // an account that was not stored.
                resultCode = 0;
            }
        }

        // 登录状态通知
        dispatchUserLoginStateChanged(resultCode, accountInfo);

        // 账号变化通知
        loginRemoteCallBack(resultCode, fromContext);
    }

    /**
     * The logout request runs first, so it is built from the credentials in place before the local
     * account is removed; code 1 is then reported with an empty fromContext.
     */
    public void removeAccount() {
        VPLog.i(TAG, "removeAccount start");
        // 注销请求
        accountRemoveRequest();
        // 删除本地账号
        mAccountPassportOperator.removeAccount();

        // 账号变化通知
        loginRemoteCallBack(1, "");
    }

    public void loginRemoteCallBack(int resultCode, String fromContext) {

        // The user name is read at call time, so after removeAccount it reflects the state
        // following local deletion.
        PassportChangePresenter.getInstance().onAccountsChange(resultCode, PassportInfoPresenter.getInstance().getUserName(false), fromContext);
    }

    private void accountRemoveRequest() {

        String openid = PassportInfoPresenter.getInstance().getOpenid();
        String vtoken = PassportInfoPresenter.getInstance().getvivoToken();

        // With either value empty no request is made, and removal continues locally.
        if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(vtoken)) {
            HashMap<String, String> params = new HashMap<>();
            PassportUtils.checkPut(params, "openid", openid);
            PassportUtils.checkPut(params, "vivotoken", vtoken);
            // The random UUID has its hyphens stripped, leaving 32 hex characters.
            PassportUtils.checkPut(params, "secretUUID", UUID.randomUUID().toString()
                    .replace("-", ""));

            // Both callbacks only log, so nothing in this class reacts to the server's answer to
            // the logout.
            RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_LOGOUT,
                    params, true, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(int errorCode, Exception error) {
                            VPLog.d(TAG, "accountRemoveRequest onFailure");
                        }

                        @Override
                        public void onResponse(String result, String response) {
                            VPLog.d(TAG, "accountRemoveRequest onResponse");
                        }
                    });
        }
    }

}
