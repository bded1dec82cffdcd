/*
 * A single entry point for account data that picks a backend using the same rules as the login
 * proxy and fronts most reads with AccountInfoCacheManger. A cached getter returns the cached
 * value when the cache marks its key valid. Otherwise it asks the backend and caches a non-empty
 * result, so null or empty results are fetched again on the next call. isLogin, getVivoId,
 * getSignKey, getUserName, updateAccountInfo and login pass straight through uncached. clearCache
 * and removeAccount empty the cache, and AccountSdkProvider calls clearCache when the account logs
 * out.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.common.absinterface.AccountInfoInterface;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.presenter.AccountInfoErrorImp;
import com.evmerel.account.base.presenter.AccountInfoNonSysAppImpl;
import com.evmerel.account.base.presenter.AccountInfoSysAppImpl;
import com.evmerel.account.base.utils.AccountPreferencesHelper;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class AccountManagerProxy implements AccountInfoInterface{
    /**
     * Set once in the constructor; every delegated call goes to this backend.
     */
    public AccountInfoInterface mAccountInfoInterface;

    public static final String TAG = "AccountManagerProxy";
    public static volatile AccountManagerProxy INSTANCE;

    public static AccountManagerProxy getInstance() {
        if (INSTANCE ==null) {
            synchronized (AccountManagerProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManagerProxy();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Same selection as AccountLoginProxy, except that these info backends never fail over on
     * exceptions: isVivoPhone with a negative version gives the error implementation, then system
     * or non-system app implementations, otherwise the passport presenter or the error
     * implementation.
     */
    public AccountManagerProxy() {
        if (AccountUtils.isVivoPhone()) {
            if (AccountUtils.getAccountVersion() < 0) {
                mAccountInfoInterface = new AccountInfoErrorImp();
            } else {
                if (AccountAppPackageInfo.getInstance().appIsSystemApp()) {
                    VALog.i(TAG, "this is system app");
                    mAccountInfoInterface = AccountInfoSysAppImpl.getInstance();
                } else {
                    VALog.i(TAG, "this is non-system app");
                    mAccountInfoInterface = AccountInfoNonSysAppImpl.getInstance();
                }
            }
        } else {
            if (AccountAppPackageInfo.getInstance().isImportPassportSdk()) {
                mAccountInfoInterface = PassportInfoPresenter.getInstance();
            } else {
                mAccountInfoInterface = new AccountInfoErrorImp();
            }
        }
    }

    @Override
    public boolean isLogin() {
        return mAccountInfoInterface.isLogin();
    }

    @Override
    public String getPhonenum() {
        return getPhonenum(false);
    }

    /**
     * Masked and unmasked numbers are cached under separate keys, "encryptPhone" and "phonenum",
     * so one form is never returned for the other.
     */
    @Override
    public String getPhonenum(boolean isMask) {
        if (!isMask) {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("phonenum")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("phonenum");
            } else {
                String phoneNumber = mAccountInfoInterface.getPhonenum(false);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    AccountInfoCacheManger.getInstance().setAccountInfoValue("phonenum", phoneNumber);
                }
                return phoneNumber;
            }
        } else {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("encryptPhone")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("encryptPhone");
            } else {
                String encryptPhone = mAccountInfoInterface.getPhonenum(true);
                if (!TextUtils.isEmpty(encryptPhone)) {
                    AccountInfoCacheManger.getInstance().setAccountInfoValue("encryptPhone", encryptPhone);
                }
                return encryptPhone;
            }
        }
    }

    @Override
    public String getOpenid() {
        // getAccountInfo("openid") reads and writes this same cache entry.
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("openid")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("openid");
        } else {
            String openid = mAccountInfoInterface.getOpenid();
            if (!TextUtils.isEmpty(openid)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("openid", openid);
            }
            return openid;
        }
    }

    @Override
    public String getUuid() {
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("uuid")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("uuid");
        } else {
            String uuid = mAccountInfoInterface.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("uuid", uuid);
            }
            return uuid;
        }
    }

    @Override
    public String getVivoId() {
        return mAccountInfoInterface.getVivoId();
    }

    @Override
    public String getSignKey() {
        return mAccountInfoInterface.getSignKey();
    }

    @Override
    public String getSk() {
        // Follows the same cache-then-backend pattern under the "sk" key.
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("sk")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("sk");
        } else {
            String sk = mAccountInfoInterface.getSk();
            if (!TextUtils.isEmpty(sk)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("sk", sk);
            }
            return sk;
        }
    }

    /**
     * The newer token wins whenever it is non-empty. Only when it is empty does this fall back to
     * the cached "authtoken" or the backend's older token. Example: vivotoken empty, authtoken not
     * cached, backend returns "abc", so "abc" is cached under authtoken and returned. If all are
     * empty, the empty value from getvivoTokenNew is returned.
     */
    @Override
    public String getvivoToken() {
        VALog.d(TAG, "getvivoToken");
        String authToken = getvivoTokenNew();
        if (TextUtils.isEmpty(authToken)) {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("authtoken")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("authtoken");
            }

            String vivoToken = mAccountInfoInterface.getvivoToken();
            if (!TextUtils.isEmpty(vivoToken)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("authtoken", vivoToken);
                return vivoToken;
            }
        }
        return authToken;
    }

    @Override
    public String getvivoTokenNew() {
        VALog.d(TAG, "getvivoTokenNew");
        // Cached under "vivotoken", which is separate from the "authtoken" entry used by
        // getvivoToken.
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("vivotoken")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("vivotoken");
        } else {
            String cipherToken = mAccountInfoInterface.getvivoTokenNew();
            if (!TextUtils.isEmpty(cipherToken)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("vivotoken", cipherToken);
            }
            return cipherToken;
        }
    }

    @Override
    public String getUserName() {
        return getUserName(false);
    }

    @Override
    public String getUserName(boolean isMask) {
        // User names, masked or not, are always fetched from the backend and never cached.
        return mAccountInfoInterface.getUserName(isMask);
    }

    @Override
    public String getEmail() {
        return getEmail(false);
    }

    @Override
    public String getEmail(boolean isMask) {
        // As with phone numbers, plain and masked emails use separate cache keys, "email" and
        // "encryptEmail".
        if (!isMask) {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("email")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("email");
            } else {
                String emailInfo = mAccountInfoInterface.getEmail(false);
                if (!TextUtils.isEmpty(emailInfo)) {
                    AccountInfoCacheManger.getInstance().setAccountInfoValue("email", emailInfo);
                }
                return emailInfo;
            }
        } else {
            if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("encryptEmail")) {
                return AccountInfoCacheManger.getInstance().getAccountInfo("encryptEmail");
            } else {
                String encriptEmailInfo = mAccountInfoInterface.getEmail(true);
                if (!TextUtils.isEmpty(encriptEmailInfo)) {
                    AccountInfoCacheManger.getInstance().setAccountInfoValue("encryptEmail", encriptEmailInfo);
                }
                return encriptEmailInfo;
            }
        }
    }

    @Override
    public String getAccountRegionCode() {
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("regionCode")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("regionCode");
        } else {
            String regionCode = mAccountInfoInterface.getAccountRegionCode();
            if (!TextUtils.isEmpty(regionCode)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("regionCode", regionCode);
            }
            return regionCode;
        }
    }

    @Override
    public String getAccountNameType() {
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity("accountNameType")) {
            return AccountInfoCacheManger.getInstance().getAccountInfo("accountNameType");
        } else {
            String nameType = mAccountInfoInterface.getAccountNameType();
            if (!TextUtils.isEmpty(nameType)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue("accountNameType", nameType);
            }
            return nameType;
        }
    }

    /**
     * Generic form of the cached getters, keyed by the caller's key, so it shares entries with the
     * named getters that use the same key string.
     */
    @Override
    public String getAccountInfo(String key) {
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity(key)) {
            return AccountInfoCacheManger.getInstance().getAccountInfo(key);
        } else {
            String accountInfo = mAccountInfoInterface.getAccountInfo(key);
            if (!TextUtils.isEmpty(accountInfo)) {
                AccountInfoCacheManger.getInstance().setAccountInfoValue(key, accountInfo);
            }
            return accountInfo;
        }
    }

    /**
     * Reads only the cache and never calls the backend; returns null when the key is not valid
     * there.
     */
    public String getCachedUserInfo(String key) {
        if (AccountInfoCacheManger.getInstance().isAccountInfoValidity(key)) {
            return AccountInfoCacheManger.getInstance().getAccountInfo(key);
        }
        return null;
    }

    /**
     * A non-system-app backend answers the whole batch itself; otherwise each key goes through
     * getAccountInfo and is cached one by one. Empty values are left out of the bundle, and null
     * or empty keys give an empty bundle.
     */
    public Bundle getAccountInfos(String[] keys) {
        Bundle bundle = new Bundle();
        if (keys != null && keys.length != 0) {
            if (this.mAccountInfoInterface instanceof AccountInfoNonSysAppImpl) {
                return ((AccountInfoNonSysAppImpl) this.mAccountInfoInterface).getAccountInfos(keys);
            } else {
                for (int i = 0; i <= keys.length - 1; i++) {
                    String value = getAccountInfo(keys[i]);
                    if (!TextUtils.isEmpty(value)) {
                        bundle.putString(keys[i], value);
                    }
                }
                return bundle;
            }
        } else {
            return bundle;
        }
    }

    /**
     * Never calls the backend: each key is taken from the cache, else from preferences via
     * getStringWithOpenId, and it is omitted if both are empty.
     */
    public Bundle getCachedUserInfos(String[] keys) {
        Bundle bundle = new Bundle();
        if (keys != null && keys.length != 0) {
            for (int i = 0; i <= keys.length - 1; i++) {
                String value = getCachedUserInfo(keys[i]);
                if (TextUtils.isEmpty(value)) {
                    value = AccountPreferencesHelper.getStringWithOpenId(keys[i]);
                }
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString(keys[i], value);
                }
            }
            return bundle;
        } else {
            return bundle;
        }
    }

    @Override
    public void updateAccountInfo(String key, String value) {
        mAccountInfoInterface.updateAccountInfo(key, value);
    }

    @Override
    public void login(String loginpkgName, String fromDetail, String loginJumpPage, Activity activity) {
        mAccountInfoInterface.login(loginpkgName, fromDetail, loginJumpPage, activity);
    }

    /**
     * The cache is cleared here only when isVivoPhone is false; on isVivoPhone devices this method
     * leaves it untouched.
     */
    @Override
    public void removeAccount() {
        if (!AccountUtils.isVivoPhone()) {
            AccountInfoCacheManger.getInstance().clearAll();
        }
        mAccountInfoInterface.removeAccount();
    }

    /**
     * Called by AccountSdkProvider's account listener once no login remains.
     */
    public void clearCache() {
        VALog.i(TAG, "clearCache");
        AccountInfoCacheManger.getInstance().clearAll();
    }

}
