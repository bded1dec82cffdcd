/*
 * Reads and writes the signed-in account that Android's AccountManager keeps under account type
 * "BBKOnLineService", and starts the login flow when needed. Every lookup goes through
 * getNativeAccount, which takes the first account of that type, so the getters return null when no
 * such account exists. Most fields come from the account's user data by key through
 * getAccountInfo. Masked phone, email and user name values use a stored encrypted value when one
 * exists, and otherwise mask the plain value with AccountEncryptUtils. One shared instance is
 * reached through getInstance.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.manager.AIDLManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountEncryptUtils;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;
import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountInfoSysAppImpl implements AccountInfoInterface {
    public static final String TAG = "AccountInfoSysAppImpl";

    /**
     * Taken from AccountBaseLib once, when the singleton is created; the methods that use mContext
     * keep that value for the life of the process.
     */
    public Context mContext = AccountBaseLib.getContext();

    public static volatile AccountInfoSysAppImpl sAccountInfoSysAppImpl;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static AccountInfoSysAppImpl getInstance() {
        if (sAccountInfoSysAppImpl == null) {
            synchronized (AccountInfoSysAppImpl.class) {
                if (sAccountInfoSysAppImpl == null) {
                    sAccountInfoSysAppImpl = new AccountInfoSysAppImpl();
                }
            }
        }
        return sAccountInfoSysAppImpl;
    }

    /**
     * Returns null when no account exists, when the key has no user data, or when AccountManager
     * throws, so callers cannot tell these cases apart.
     */
    @Override public String getAccountInfo(String key) {
        try {
            Account account = getNativeAccount();
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            if (null != account) {
                VALog.d(TAG, "getAccountInfo key: " + key);
                return accountManager.getUserData(account, key);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * Does nothing when no account exists, so values written before login are dropped rather than
     * queued.
     */
    @Override
    public void updateAccountInfo(String key, String value) {
        try {
            Account account = getNativeAccount();
            if (null != account) {
                VALog.d(TAG, "updateAccountInfo key : " + key);
                AccountManager.get(mContext).setUserData(account, key, value);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    /**
     * If several accounts of the type exist, only the first one in the returned array is used;
     * null means none exist or the query failed.
     */
    public Account getNativeAccount() {
        Account account = null;
        try {
            Account[] accounts =
                    AccountManager.get(AccountBaseLib.getContext()).getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                account = accounts[0];
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return account;
    }

    /**
     * 获取登录账号名
     */
    @Override
    public String getVivoId() {
        // Prefers the "account_name" key and falls back to "name" only when the first key is null
        // or empty.
        String result = getAccountInfo("account_name");
        if (TextUtils.isEmpty(result)) {
            result = getAccountInfo("name");
        }
        return result;
    }

    /**
     * 获取个人用户手机的uuid
     */
    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    /**
     * 检查手机是否绑定到vivo用户
     */
    @Override
    public boolean isLogin() {
        // Counts as logged in whenever an account of the type exists; no token or password is
        // checked.
        boolean isLogin = getNativeAccount() != null;
        VALog.d(TAG, "account isLogin : " + isLogin);
        return isLogin;
    }

    /**
     * removeAccount is started with no callback, so the local cache is cleared right after the
     * request is made, not after the removal has finished.
     */
    public void accountRemove() {
        VALog.d(TAG, "accountRemove start");
        try {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            accountManager.removeAccount(getNativeAccount(), null, null);
            AccountInfoCacheManger.getInstance().clearAll();
            VALog.d(TAG, "accountRemove success");
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            VALog.d(TAG, "accountRemove error");
        }
    }

    /**
     * 获取用户的Email账号
     */
    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isHidden) {
        // Example: with isHidden true and no "encryptEmail" value, the plain "email" value is
        // masked by AccountEncryptUtils; with isHidden false the plain value is returned as is.
        String accountEmail = getAccountInfo("email");
        if (isHidden) {
            String encryptEmail = getAccountInfo("encryptEmail");
            return TextUtils.isEmpty(encryptEmail) ?
                    AccountEncryptUtils.getSecretEmail(accountEmail) : encryptEmail;
        }
        return accountEmail;
    }

    /**
     * 获取用户绑定的手机号
     */
    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isHidden) {
        // Follows the same rule as getEmail(boolean), using the "phonenum" and "encryptPhone"
        // keys.
        String accountPhone = getAccountInfo("phonenum");
        if (isHidden) {
            String encryptPhone = getAccountInfo("encryptPhone");
            return TextUtils.isEmpty(encryptPhone) ?
                    AccountEncryptUtils.getSecretPhone(accountPhone) : encryptPhone;
        }
        return accountPhone;
    }

    /**
     * 获取CP的唯一id
     */
    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    /**
     * 获取用户的sk
     */
    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    /**
     * 获取签名key
     *
     * @return signKey
     */
    @Override
    public String getSignKey() {
        // The list holds the package name and then the user name, in that order. "-1" is returned
        // when there is no user name or when building the key throws. Otherwise the result of
        // Wave.getM2ForPost is URL-decoded as UTF-8.
        ArrayList<String> sArrayList = new ArrayList<String>();
        sArrayList.add(mContext.getPackageName());
        // 添加用户名
        String username = getUserName();
        String signKey = "-1";
        if (AccountUtils.isNotEmpty(username)) {
            sArrayList.add(username);
            try {
                signKey = URLDecoder.decode(Wave.getM2ForPost(mContext, sArrayList), "utf-8");
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        }
        return signKey;
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    /**
     * 获取登录用户名：手机号或邮箱
     *
     * @return 用户名
     */
    @Override public String getUserName(boolean isHidden) {
        // The plain name is the Account's own name, not user data. When isHidden is true,
        // "accountNameType" picks the masking rule. Example: with type "phonenum" and no
        // "encryptPhone" value, the account name is masked as a phone number. Any other type, or
        // an empty one, returns the unmasked name.
        VALog.d(TAG, " ------ getUserName ------ ");
        String accountName = null;
        Account account = getNativeAccount();
        if (null != account) {
            accountName = account.name;
        }
        if (isHidden) {
            String accountNameType = getAccountNameType();
            VALog.d(TAG, "account name type is " + accountNameType);
            if (AccountUtils.isNotEmpty(accountNameType)) {
                if (accountNameType.equals("phonenum")) {
                    String encryptPhone = getAccountInfo("encryptPhone");
                    return TextUtils.isEmpty(encryptPhone) ?
                            AccountEncryptUtils.getSecretPhone(accountName) : encryptPhone;
                }
                if (accountNameType.equals("email")) {
                    String encryptEmail = getAccountInfo("encryptEmail");
                    return TextUtils.isEmpty(encryptEmail) ?
                            AccountEncryptUtils.getSecretEmail(accountName) : encryptEmail;
                }
            }
        }
        return accountName;
    }

    /**
     * 获取vivo token
     */
    @Override
    public String getvivoToken() {
        // The "vivotoken" user data is used only when it is non-empty and the account app supports
        // AIDL; in every other case the result comes from getToken.
        String result = getvivoTokenNew();
        if (TextUtils.isEmpty(result) || !AccountUtils.isAccountAppSupportAIDL()){
            result = getToken();
        }
        return result;
    }

    /**
     * 获取新的vivo token
     */
    @Override
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    /**
     * 获取最新vivo token
     */
    private String getToken() {
        // First reads the cached auth token. If that is empty, it reads the "vivoToken" user data,
        // which is a different key from the "vivotoken" read by getvivoTokenNew. It then stores
        // that value as the auth token so the next call finds it in the cache.
        String token = getAuthToken();
        if (TextUtils.isEmpty(token)) {
            token = getAccountInfo("vivoToken");
            setAuthToken(token);
        }
        return token;
    }

    /**
     * 存储最新vivo token
     */
    public void setVivoToken(String vivoToken) {
        // Writes the key that getToken reads as its fallback.
        updateAccountInfo("vivoToken", vivoToken);
    }

    public String getPassword() {
        try {
            Account account = getNativeAccount();
            if (null != account) {
                return AccountManager.get(mContext).getPassword(account);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    /**
     * peekAuthToken only returns a token already cached by AccountManager; it never asks the
     * authenticator for a new one.
     */
    private String getAuthToken() {
        try {
            Account account = getNativeAccount();
            if (null != account) {
                AccountManager accountManager = AccountManager.get(mContext);
                return accountManager.peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return null;
    }

    public void setAuthToken(String token) {
        try {
            Account account = getNativeAccount();
            if (null != account) {
                AccountManager.get(mContext).setAuthToken(account, "BBKOnLineServiceAuthToken", token);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    public String getRetrievedInfo() {
        return getAccountInfo("retrievedinfo");
    }

    /**
     * 启动登录：帐户应用支持时跳转到帐户主界面，否则通过添加帐户的方式登录
     */
    @Override
    public void login(String loginpkgName, String fromDetail, String loginJumpPage, Activity fromActivity) {
        VALog.d(TAG, "Account not exist. Do login");
        if (null == fromActivity) {
            VALog.i(TAG, "login(), activity is null !!!");
            return;
        }
        // When account-change listeners are registered, the AIDL service binding is attempted
        // before the login screen opens.
        if (AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            VALog.d(TAG, "account change listener size > 0");
            AIDLManager.getInstance().tryBindService();
        }
        VALog.d(TAG, "------start login-------");
        // Three paths: the account app's launcher action when it supports it; otherwise addAccount
        // when logged out; or the account main screen when already logged in.
        if (AccountUtils.isAccountAppSupportLauncher()) {
            try {
                VALog.d(TAG, "------start login by launcherActivity-------");
                Intent loginIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                loginIntent.setPackage("com.evmerel.account");
                loginIntent.putExtra("loginpkgName", fromActivity.getPackageName());
                loginIntent.putExtra("fromDetail", fromActivity.getClass().getName());
                loginIntent.putExtra("fromcontext", fromActivity.toString());
                // 平板、折叠屏设备的分屏处理
                if (AccountUtils.isPadOrFoldDevice() && !AccountUtils.isAboveAndroid12()) {
                    AccountUtils.cancelBreak(fromActivity, loginIntent);
                }
                // On Android 12 and above, when the caller is the settings app on a pad or
                // foldable device, the intent is started from the Application context.
                // FLAG_ACTIVITY_NEW_TASK is needed to start from a non-Activity context. The
                // system open animation is then applied to the calling activity. Nothing starts if
                // getApplication() returns null.
                if (AccountUtils.isAboveAndroid12() && AccountUtils.isPadOrFoldDevice() &&
                        "com.android.settings".equals(fromActivity.getPackageName())) {
                    VALog.i(TAG, "cancel split");
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if(fromActivity.getApplication() != null){
                        fromActivity.getApplication().startActivity(loginIntent);
                        final int enter = fromActivity.getResources()
                                .getIdentifier("activity_open_enter", "anim", "android");
                        final int exit = fromActivity.getResources()
                                .getIdentifier("activity_open_exit", "anim", "android");
                        fromActivity.overridePendingTransition(enter, exit);
                    }
                } else {
                    fromActivity.startActivity(loginIntent);
                }
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
        } else {
            if (!isLogin()) {
                VALog.d(TAG, "------start login by addAccount-------");
                loginFromAddAccount(loginpkgName, fromDetail, loginJumpPage, fromActivity);
            } else {
                try {
                    Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                    fromActivity.startActivity(intent);
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                }
            }
        }
    }

    @Override
    public void removeAccount() {

    }

    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    @Override
    public String getAccountRegionCode() {
        // Returns an empty string when no account exists, but the stored value, which may be null,
        // when one does; this call is not wrapped in a try block.
        Account account = getNativeAccount();
        String regioncode = "";
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        if (null != account) {
            regioncode = accountManager.getUserData(account, "regionCode");
        }
        VALog.i(TAG, "getAccountRegionCode regioncode:" + regioncode);
        return regioncode;
    }

    /**
     * 直接创建账号的方式
     *
     * @param fromDetail      启动登录页的当前Activity全路径名
     * @param fromActivityObj Activity参数
     */
    private void loginFromAddAccount(String loginpkgName, String fromDetail, String loginJumpPage, Activity fromActivityObj) {
        // Example: with an empty loginpkgName and an empty fromDetail, both become the activity's
        // package name. Because the activity is passed to addAccount, AccountManager starts the
        // authenticator's login screen itself, and the options bundle carries the caller details
        // to it.
        VALog.d(TAG, "loginFromAddAccount()");
        if (null == fromActivityObj) {
            return;
        }
        try {
            if (TextUtils.isEmpty(loginpkgName)) {
                loginpkgName = fromActivityObj.getPackageName();
            }
            if (TextUtils.isEmpty(fromDetail)) {
                fromDetail = loginpkgName;
            }
            VALog.i(TAG, "login pkgName : " + loginpkgName + "\tfromDetail : " +
                    fromDetail + "\tactivity : " + fromActivityObj.toString());
            AccountManager accountManager = AccountManager.get(fromActivityObj);

            Bundle options = new Bundle();
            options.putString("loginpkgName", loginpkgName);
            options.putString("fromDetail", fromDetail);
            options.putString("fromcontext", fromActivityObj.toString());
            options.putString("loginJumpPage", loginJumpPage);
            accountManager.addAccount("BBKOnLineService", null, null, options,
                    fromActivityObj, null, null);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }

    }
}
