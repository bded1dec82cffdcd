/*
 * Declares the contract for the SMS-verification login screen on top of the auth login contract.
 * The view adds callbacks for filling in the code, setting a password, the simple password dialog,
 * login success and slide verification. The presenter leaves login, code requests, registration
 * and event reporting to subclasses. Its constructor accepts any auth login view, not only this
 * contract's IView.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;

public interface LoginMsgVerifyContract {

    interface IView extends BaseAuthLoginContract.IBaseAuthLoginView {
        void fillVerificationCode(String verifyCode);

        void setUpPassword(String tempToken);

        void showSimplePwdDialog(boolean needLogout, AccountInfoEx accountInfo);

        void loginSuccess(AccountInfoEx accountInfo);

        /**
         * sessionId and sig are the values the slide check is shown with.
         */
        void showSlideVerifyView(String sessionId, String sig);
    }

    abstract class IPresenter extends BaseAuthLoginContract.IBaseAuthLoginPresenter {

        public IPresenter(BaseAuthLoginContract.IBaseAuthLoginView iBaseAuthLoginView) {
            super(iBaseAuthLoginView);
        }

        public abstract void login(String name, String pwd, String smsCode);

        /**
         * requestId and sig are passed along with the action and phone number for the code
         * request.
         */
        public abstract void getVerifyCode(String expectedAction, String phoneNum, String requestId, String sig);

        public abstract void registerForLogin(String phoneNum, String smsCode);

        public abstract void reportMsgVerifyRegisterBtnClick();

        public abstract void reportAccountPwdLoginClick();

        public abstract void reportSmsLoginPageIn(boolean isRemind);

        public abstract void reportSmsLoginGetCode(boolean isShow, String type);

        public abstract void reportSmsLoginClickLoginBtn(boolean isSave, String type);

        public abstract void reportSmsLoginSkipClick();

        public abstract void reportSmsLoginSkipSkip();

        public abstract void reportSmsLoginSkipContinue();
    }
}
