/*
 * Pairs the identity check screen with its presenter. getVerifyCode asks for a code of the given
 * type, and commitVerifyCode submits what the user typed. The view gets the raw code and message
 * for the first step and the whole parsed response for the second. The report methods carry
 * page-entry and commit events.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.presenter.BasePresenter;

/**
 * 身份验证 契约
 */
public interface IdentifyVerifyContract {

    interface IView extends IBaseView {
        void updateGetVerifyCodeView(int resultCode, String message);

        void updateCommitVerifyCode(DataRsp<AccountInfoEx> result);
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void reportPageIn(String randomNum, String fromDetail);

        public abstract void reportCommitResult(String randomNum, String code, boolean success, String fromDetail);

        public abstract void getVerifyCode(String randomNum, String codeType);

        public abstract void commitVerifyCode(String code);
    }
}
