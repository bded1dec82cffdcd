/*
 * Fallback implementation of the account info interface for when the account app can't be used.
 * isLogin returns false and every String getter returns null, so callers see a logged-out state
 * with no account data. Updates and removal only log. login shows a toast instead of starting any
 * flow. The class keeps no state, and construction only writes diagnostic logs.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

/**
 * 描述：帐号应用不可用时的容错实现
 */
public class AccountInfoErrorImp implements AccountInfoInterface {

    public static final String TAG = "AccountInfoErrorImp";

    /**
     * Logs the device manufacturer, then logs one of two messages depending on the phone-maker
     * check in AccountUtils. One message says the account app does not exist on that phone; the
     * other says this is not such a phone.
     */
    public AccountInfoErrorImp() {
        VALog.e(TAG, "AccountInfoErrorImp : Build.MANUFACTURER:" + (Build.MANUFACTURER));
        if (AccountUtils.isVivoPhone()) {
            VALog.e(TAG, "is vivo Phone but account app is not exists");
        } else {
            VALog.e(TAG, "not not vivo phone, not import accountPassport sdk");
        }
    }

    @Override
    public boolean isLogin() {
        VALog.i(TAG, "isLogin()...");
        // Always false, so code that gates on login takes its logged-out path.
        return false;
    }

    @Override
    public String getOpenid() {
        VALog.i(TAG, "getOpenid()...");
        // Every getter in this class returns null, including the masked and token variants. A
        // caller that dereferences a result without checking will throw NullPointerException.
        return null;
    }

    @Override
    public String getAccountInfo(String name) {
        VALog.i(TAG, "getAccountInfo()...");
        return null;
    }

    @Override
    public String getAccountNameType() {
        VALog.i(TAG, "getAccountNameType()...");
        return null;
    }

    @Override
    public String getUserName() {
        VALog.i(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getUserName(boolean isMask) {
        VALog.i(TAG, "getUserName()...");
        return null;
    }

    @Override
    public String getEmail() {
        VALog.i(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getEmail(boolean isMask) {
        VALog.i(TAG, "getEmail()...");
        return null;
    }

    @Override
    public String getPhonenum(boolean isMask) {
        VALog.i(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getPhonenum() {
        VALog.i(TAG, "getPhonenum()...");
        return null;
    }

    @Override
    public String getSignKey() {
        VALog.i(TAG, "getSignKey()...");
        return null;
    }

    @Override
    public String getSk() {
        VALog.i(TAG, "getSk()...");
        return null;
    }

    @Override
    public String getUuid() {
        VALog.i(TAG, "getUuid()...");
        return null;
    }

    @Override
    public String getVivoId() {
        VALog.i(TAG, "getVivoId()...");
        return null;
    }

    @Override
    public String getAccountRegionCode() {
        VALog.i(TAG, "getAccountRegionCode()...");
        return null;
    }

    @Override
    public String getvivoToken() {
        VALog.i(TAG, "getvivoToken()...");
        return null;
    }

    @Override
    public String getvivoTokenNew() {
        // Unlike the other getters, this one returns null without logging.
        return null;
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        // The key and value are discarded; nothing is stored, so a later getter still returns
        // null.
        VALog.i(TAG, "updateAccountInfo()...");
    }

    @Override
    public void removeAccount() {
        // Nothing is removed, because no account data is held.
        VALog.i(TAG, "removeAccount()...");
    }

    /**
     * All four arguments are ignored; the toast uses the library context, so a
     * null activity is accepted.
     */
    @Override
    public void login(String loginpkgName, String fromDetail, String loginJumpPage, Activity activity) {
        VALog.i(TAG, "login()...");
        // This default message says logging in is not supported on other phones. When the
        // phone-maker check in AccountUtils passes, it is replaced by one saying the account app
        // is damaged and account features don't work.
        String msg = "暂时不支持在其他手机上登录vivo帐号";
        if (AccountUtils.isVivoPhone()) {
            msg = "vivo帐号应用已经损坏，帐号功能失效";
        }
        // Toast.show needs a thread with a Looper, so this is expected to be called from the main
        // thread.
        Toast.makeText(AccountBaseLib.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
