/*
 * Implements AccountInfoInterface by reading from the shared AccountPassportOperator, which holds
 * the account's fields under string keys. Most getters are one key lookup. The openid and token
 * come from the bundle returned by getAccounts, and login state is just whether that bundle
 * exists. getUserName uses the stored accountNameType to choose which field to return. Each
 * plain/encrypted pair picks between a plain key and an encrypt-prefixed key. login starts a login
 * activity by intent, and writes go back through the operator.
 */
package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.utils.PassportUtils;

public class PassportInfoPresenter implements AccountInfoInterface {
    public static final String TAG = "AccountPassportInfoImp";

    /**
     * Double-checked singleton; volatile stops other threads from seeing a partly built instance.
     */
    public static volatile PassportInfoPresenter INSTANCE = null;

    public AccountPassportOperator mAccountPassportOperator;

    public PassportInfoPresenter() {
        // Binds to the operator singleton once, so every call here reads the same stored account.
        mAccountPassportOperator = AccountPassportOperator.getInstance();
    }

    public static PassportInfoPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PassportInfoPresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PassportInfoPresenter();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String getAccountInfo(String key) {
        return mAccountPassportOperator.getAccountInfo(key);
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isEncrypModel) {
        String email = mAccountPassportOperator.getAccountInfo("email");
        if (!isEncrypModel) {
            return email;
        } else {
            return mAccountPassportOperator.getAccountInfo("encryptEmail");
        }
    }

    /**
     * Returns null when getAccounts gives no bundle, the same case in which isLogin returns false.
     */
    @Override
    public String getOpenid() {
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        if (bundle != null) {
            return bundle.getString("openid");
        }
        return null;
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    @Override
    public String getPhonenum(boolean isEncrypModel) {
        String phoneNum = mAccountPassportOperator.getAccountInfo("phonenum");
        if (!isEncrypModel) {
            return phoneNum;
        } else {
            return mAccountPassportOperator.getAccountInfo("encryptPhone");
        }
    }

    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public String getSk() {
        return mAccountPassportOperator.getAccountInfo("sk");
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    /**
     * Example: accountNameType "email" with isEncrypModel true returns the encryptEmail value, and
     * "name" ignores the flag. A type that fails isNotEmpty or matches none of the three values
     * returns an empty string rather than null.
     */
    @Override
    public String getUserName(boolean isEncrypModel) {
        String accountNameType = getAccountNameType();
        if (PassportUtils.isNotEmpty(accountNameType)) {
            if (accountNameType.equals("phonenum")) {
                return getPhonenum(isEncrypModel);
            } else if (accountNameType.equals("email")) {
                return getEmail(isEncrypModel);
            } else if (accountNameType.equals("name")) {
                return mAccountPassportOperator.getAccountInfo("name");
            }
        }
        return "";
    }

    @Override
    public String getUuid() {
        return mAccountPassportOperator.getAccountInfo("uuid");
    }

    @Override
    public String getVivoId() {
        return null;
    }

    @Override
    public String getvivoToken() {
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        if (bundle != null) {
            return bundle.getString("vivotoken");
        }
        return null;
    }

    @Override
    public String getvivoTokenNew() {
        return null;
    }

    @Override
    public String getAccountNameType() {
        return mAccountPassportOperator.getAccountInfo("accountNameType");
    }

    @Override
    public String getAccountRegionCode() {
        return mAccountPassportOperator.getAccountInfo("regionCode");
    }

    /**
     * Logged in means only that getAccounts returned a bundle; the bundle's contents are not
     * checked.
     */
    @Override
    public boolean isLogin() {
        BaseBundle bundle = mAccountPassportOperator.getAccounts();
        boolean val = true;
        if (bundle == null) {
            val = false;
        }
        return val;
    }

    /**
     * loginJumpPage goes into the extras and also picks, through PassportUtils.getLoginActivity,
     * which activity class is launched. The login package name is taken from the library context,
     * and the calling activity is identified by its toString.
     */
    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("loginpkgName", AccountBaseLib.getContext().getPackageName());
        bundle.putString("fromDetail", fromDetail);
        bundle.putString("fromcontext", activity.toString());
        bundle.putString("loginJumpPage", loginJumpPage);
        Intent intent = new Intent(activity, (PassportUtils.getLoginActivity(loginJumpPage)));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Delegates to the account manager singleton; this class keeps no account state of its own.
     */
    @Override
    public void removeAccount() {
        VivoAccountManager.getInstance().removeAccount();
    }

    /**
     * A null or empty key or value is ignored, so this cannot clear a field by writing an empty
     * string.
     */
    @Override
    public void updateAccountInfo(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mAccountPassportOperator.updateAccountInfo(key, value);
        }
    }

}
