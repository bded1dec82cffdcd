package com.evmerel.account.base.common.absinterface;

import android.app.Activity;

/**
 * Reads and changes the signed-in account: one implementation per backend (account app, passport
 * sign-in, or none).
 */
public interface AccountInfoInterface {
    boolean isLogin();

    String getOpenid();

    String getAccountInfo(String key);

    String getAccountNameType();

    String getUserName();

    String getUserName(boolean isMask);

    String getEmail();

    String getEmail(boolean isMask);

    String getPhonenum();

    String getPhonenum(boolean isMask);

    String getSignKey();

    String getSk();

    String getUuid();

    String getVivoId();

    String getAccountRegionCode();

    String getvivoToken();

    String getvivoTokenNew();

    void updateAccountInfo(String key, String value);

    void removeAccount();

    void login(String loginpkgName, String fromDetail, String loginJumpPage, Activity activity);
}
