/*
 * Starts token validation on a fresh presenter and returns it for unregistering; openId,
 * openToken, activity and listener are forwarded, while packageName is accepted but not passed on.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;

import com.evmerel.account.base.OnUserInfoReceiveListener;
import com.evmerel.account.base.abspresenter.AbsValidateTokenPresenter;
import com.evmerel.account.base.listener.UnRegisterble;

/**
 * 功能：用于代理token校验接口
 */
public class ValidateTokenProxy {

    public UnRegisterble validateToken(String openId, String openToken, String packageName, Activity activity,
                                       OnUserInfoReceiveListener listener) {
        AbsValidateTokenPresenter presenter = PresenterFactory.getValidateTokenPresenter();
        presenter.validateToken(openId, openToken, activity, listener);
        return presenter;
    }
}
