/*
 * Runs a user info update through a fresh presenter from PresenterFactory and returns that
 * presenter, so the caller can unregister the listener of this one request.
 */
package com.evmerel.account.base.proxy;

import java.util.HashMap;

import com.evmerel.account.base.OnUserInfoUpdateListener;
import com.evmerel.account.base.abspresenter.AbsUpdateUserInfoPresenter;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 功能：用于代理更新用户信息接口
 */
public class UpdateUserInfoProxy {

    public UnRegisterble updateUserInfo(String openId, HashMap<String, String> map, OnUserInfoUpdateListener listener) {
        AbsUpdateUserInfoPresenter presenter = PresenterFactory.getUpdateUserInfoPresenter();
        presenter.updateUserInfo(openId, map, listener);
        return presenter;
    }
}
