/*
 * Answers user info requests from AccountManagerProxy's cached info instead of using the given
 * ids: getUserInfo reads login state and the cached bundle at once and delivers them later through
 * the main thread handler. The listener sits in mListener, so unregisterListener before delivery
 * suppresses the callback, and a newer getUserInfo call replaces it.
 */
package com.evmerel.account.base.proxy;

import android.os.Bundle;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.MainThreadHandler;

/**
 * 功能：用于代理获取用户信息接口。The user info is the cached info of the signed-in account.
 */
public class GetUserInfoProxy implements UnRegisterble {
    public static final String[] USER_INFO_KEYS = {"openid", "name", "phonenum", "email", "vivoId", "regionCode"};

    public OnUserInfoReceiveListener mListener;

    public UnRegisterble getUserInfo(String openId, String openToken, int apiId, int daystamp, OnUserInfoReceiveListener listener) {
        mListener = listener;
        // Both values are taken now on the calling thread, so the callback reports the state at
        // call time even if login changes before it runs.
        final boolean isLogin = AccountManagerProxy.getInstance().isLogin();
        final Bundle bundle = isLogin ? AccountManagerProxy.getInstance().getCachedUserInfos(USER_INFO_KEYS) : null;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (isLogin) {
                    mListener.userInfoReceive(new AccountSDKRspCode(200, "success"), bundle);
                } else {
                    mListener.userInfoReceive(new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, "account is not login"), null);
                }
            }
        });
        return this;
    }

    /**
     * scopes picks the keys; the bundle is returned directly and the listener is not called.
     */
    public Bundle getCachedUserInfo(String openId, String openToken, int apiId, int daystamp, String[] scopes,
                                    OnUserInfoReceiveListener listener) {
        return AccountManagerProxy.getInstance().getCachedUserInfos(scopes);
    }

    @Override
    public void unregisterListener() {
        mListener = null;
    }
}
