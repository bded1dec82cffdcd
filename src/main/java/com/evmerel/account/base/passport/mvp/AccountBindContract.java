/*
 * Pairs the bind screen with its presenter. The presenter first requests a code for a phone number
 * or email, then submits the code the user typed. Each step reports back through its own update
 * method with a result code and message, and the commit step also returns the account.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.presenter.BasePresenter;

/**
 * 绑定手机号/邮箱 契约
 */
public interface AccountBindContract {

    interface IView extends IBaseView {
        void updateGetVercode(int code, String msg);

        void updateCommitVercode(int code, String msg, AccountInfoEx accountInfoEx);
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void getVercode(String account, String randomNum, String regionCode, String areaCode, String openid,
                                        String vivotoken);

        /**
         * Takes only forceBind, the typed code and the region; the account, openid and token went
         * with getVercode and are not passed again.
         */
        public abstract void commintVercode(boolean forceBind, String code, String regionCode);
    }
}
