/*
 * Pairs the screen where a new SMS-login user sets a password with its presenter. register sends
 * the phone, the area code, the verify type, the randomNum from the SMS step and the chosen
 * password. registerSuccess hands the new account back to the view.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.presenter.BasePresenter;

/**
 * 短信验证码登录设置密码注册 契约
 */
public interface SetPwdMsgRegisterContract {

    interface IView extends IBaseView {
        void registerSuccess(AccountInfoEx accountInfo);
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void reportSmsLoginSetPwdPageIn();

        public abstract void reprotSmsLoginSetPwdRegisetBtn(boolean bre, String rspCode);

        public abstract void register(String phoneNum, String areaCode, String verifyType, String verifyRandomNum,
                                      String userSetPwd);
    }
}
