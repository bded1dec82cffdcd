/*
 * Pairs the account-and-password login screen with its presenter. The presenter sends the login
 * and chooses one outcome for the view: a picture check, a simple password warning, an account
 * lock, forced binding, or a plain login result. registerForLogin signs in directly with the
 * openid and token from a registration. The report methods carry button and page events.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

/**
 * 账号密码登录 契约
 */
public interface LoginContract {

    interface IView extends BaseAuthLoginContract.IBaseAuthLoginView {
        void forceBindPhoneOrEmail(String randomNum, String openid);

        void showPicVerifyView(String randomNum, String picVerfyUrl, String failedReason);

        void verifyAccount(int reason, String verifyAccount, String vivoAccount, String openId, String token);

        void loginSuccAndBindPhoneOrEmail(int bindmode, String openId, AccountInfoEx simAccountInfo);

        void showSimplePwdDialog(AccountInfoEx accountinfo);

        void onLoginResult(AccountInfoEx accountinfoEx);

        void showAccountLockDialog(String msg);

        boolean isPhoneLogin();
    }

    abstract class IPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {

        public IPresenter(IView view) {
            super(view);
        }

        public abstract void doLoginRequest(String loginName, String regionCode, String pwd, String randomNum,
                                            String ticket, String constId);

        public abstract void registerForLogin(String openid, String vivotoken);

        public abstract void reportFindPwdBtnClick();

        public abstract void reportEmailAccountLogin();

        public abstract void reportRegBtnClick();
    }
}
