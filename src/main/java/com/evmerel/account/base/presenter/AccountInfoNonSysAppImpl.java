/*
 * Reads account details for the "BBKOnLineService" account type through
 * AccountExtrasCompatOperator, one lookup per call, and serves them through the
 * AccountInfoInterface methods. Most getters end in getAccountInfo, which builds a fresh operator
 * from AccountBaseLib's context and returns the stored string or null, so no account data is kept
 * in this object between calls. The masked variants prefer a stored masked value and otherwise
 * mask the raw value through AccountEncryptUtils. Writes and removal do nothing, and login is
 * handed to AccountInfoSysAppImpl.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountExtrasCompatOperator;
import com.evmerel.account.base.utils.AccountEncryptUtils;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class AccountInfoNonSysAppImpl implements AccountInfoInterface {
    public static final String TAG = "AccountInfoNonSysAppImpl";
    /**
     * Held volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile AccountInfoNonSysAppImpl sAccountInfoNonSysApp = null;

    public static AccountInfoNonSysAppImpl getInstance() {
        if (sAccountInfoNonSysApp == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                // The outer check skips locking once the instance exists; this inner check stops
                // two threads that both passed the outer check from each creating one.
                if (sAccountInfoNonSysApp == null) {
                    sAccountInfoNonSysApp = new AccountInfoNonSysAppImpl();
                }
            }
        }
        return sAccountInfoNonSysApp;
    }

    @Override
    public boolean isLogin() {
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(
                AccountBaseLib.getContext());
        BaseBundle info = operator.getAccountInfoByType("BBKOnLineService");
        // Login is judged only by whether the "openid" key exists in the bundle; its value, even
        // an empty one, is not checked.
        return info != null && info.containsKey("openid");
    }

    @Override
    public String getSignKey() {
        return null;
    }

    @Override
    public String getUserName(boolean needEncrypted) {
        VALog.d(TAG, " ------ getUserName ------ ");
        if (!needEncrypted) {
            // The plain user name sits under "userName" when AccountUtils reports extras-data
            // support and under "name" otherwise; getVivoId reads the same key the same way.
            String key = AccountUtils.isAccountSupportedExtrasData()
                    ? "userName"
                    : "name";
            return getAccountInfo(key);
        }

        // For the masked form the stored account name type picks the source: "phonenum" and
        // "email" are handled, and any other type, or none, gives null.
        String type = getAccountNameType();
        VALog.d(TAG, "account name type is " + type);
        if (AccountUtils.isNotEmpty(type)) {
            if (type.equals("phonenum")) {
                String encryptPhone = getAccountInfo("encryptPhone");
                // With no stored masked phone, the raw number is masked locally.
                return TextUtils.isEmpty(encryptPhone) ? AccountEncryptUtils.getSecretPhone(getAccountInfo("phonenum")) : encryptPhone;
            } else if (type.equals("email")) {
                // Same order as for phones: a stored masked email wins, otherwise the raw email is
                // masked locally.
                String encryptEmail = getAccountInfo("encryptEmail");
                return TextUtils.isEmpty(encryptEmail) ? AccountEncryptUtils.getSecretEmail(getAccountInfo("email")) : encryptEmail;
            }
        }
        return null;
    }

    @Override
    public String getAccountNameType() {
        return getAccountInfo("accountNameType");
    }

    @Override
    public String getAccountRegionCode() {
        return getAccountInfo("regionCode");
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean needEncrypted) {
        String email = getAccountInfo("email");
        if (!needEncrypted) {
            return email;
        }
        String encryptEmail = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(encryptEmail) ? AccountEncryptUtils.getSecretEmail(email) : encryptEmail;
    }

    @Override
    public String getVivoId() {
        String key = AccountUtils.isAccountSupportedExtrasData()
                ? "userName"
                : "name";
        return getAccountInfo(key);
    }

    @Override
    public String getPhonenum() {
        return getAccountInfo("phonenum");
    }

    @Override
    public String getPhonenum(boolean needEncrypted) {
        VALog.d(TAG, " ------ getPhonenum ------ ");
        String phonenum = getAccountInfo("phonenum");
        if (!needEncrypted) {
            return phonenum;
        }

        // Unlike getUserName, which always reads "encryptPhone", the masked-phone key here depends
        // on the extras-data flag.
        String key = AccountUtils.isAccountSupportedExtrasData()
                ? "encryptPhonenum"
                : "encryptPhone";
        String encryptPhonenum = getAccountInfo(key);
        return TextUtils.isEmpty(encryptPhonenum)
                ? AccountEncryptUtils.getSecretPhone(phonenum) : encryptPhonenum;
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public String getSk() {
        return getAccountInfo("sk");
    }

    @Override
    public String getvivoToken() {
        // The token is read first under lowercase "vivotoken"; only when that is null or empty
        // does the lookup fall back to the "vivoToken" key.
        String vivoToken = getvivoTokenNew();
        if (!TextUtils.isEmpty(vivoToken)) {
            return vivoToken;
        }
        return getAccountInfo("vivoToken");
    }

    @Override
    public String getvivoTokenNew() {
        return getAccountInfo("vivotoken");
    }

    @Override
    public String getAccountInfo(String key) {
        VALog.i(TAG, "getAccountInfo key: " + key);
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(
                AccountBaseLib.getContext());
        BaseBundle info = operator
                .getAccountInfoByType("BBKOnLineService");
        // Gives null both when no account bundle exists and when the key is absent.
        if (info != null && info.containsKey(key)) {
            return info.getString(key);
        }
        return null;
    }

    /**
     * Copies only the requested keys that exist, so absent keys are left out of the result rather
     * than stored as null; with no account bundle, or an empty keys array, the result is an empty
     * Bundle.
     */
    public Bundle getAccountInfos(String[] keys) {
        Bundle values = new Bundle();
        AccountExtrasCompatOperator operator = new AccountExtrasCompatOperator(
                AccountBaseLib.getContext());
        BaseBundle info = operator
                .getAccountInfoByType("BBKOnLineService");
        if (info == null) {
            return values;
        }

        for (String key : keys) {
            if (info.containsKey(key)) {
                values.putString(key, info.getString(key));
            }
        }
        return values;
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        // unsupport
    }


    @Override
    public void login(String loginpkgName, String fromDetail, String loginJumpPage, final Activity activity) {
        // Login is passed unchanged to the AccountInfoSysAppImpl singleton.
        AccountInfoSysAppImpl.getInstance().login(loginpkgName, fromDetail, loginJumpPage, activity);
    }

    @Override
    public void removeAccount() {
        // unsupport
    }
}
