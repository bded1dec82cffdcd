/*
 * Checks a password through a fresh presenter from PresenterFactory and returns it, so the caller
 * can unregister the callback; pwd and isRemoveAccount are forwarded unchanged.
 */
package com.evmerel.account.base.proxy;

import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 功能：用于代理密码校验接口
 */
public class VerifyPasswordProxy {

    /**
     * The openid of the signed-in account is used; packageName is not sent.
     */
    public UnRegisterble getPasswordPresenter(String packageName, String pwd, boolean isRemoveAccount,
                                              OnPasswordInfoVerifyListener callback) {
        AbsVerifyPasswordPresenter presenter = PresenterFactory.getVerifyPasswordPresenter();
        // The openid argument is given as null rather than taken from the caller.
        presenter.verifyPassword(null, pwd, isRemoveAccount, callback);
        return presenter;
    }
}
