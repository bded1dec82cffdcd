/*
 * Pairs the simple-password change screen with its presenter. changeSimplePwd sends the new
 * password together with a randomNum, and the view gets back the code, the message and the updated
 * account. The report methods carry page-entry and result events.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.presenter.BasePresenter;

/**
 * 修改简单密码 契约
 */
public interface ChangePassWordContract {

    interface IView extends IBaseView {
        void updateSimplePwdResult(int code, String msg, AccountInfoEx accountInfoEx);
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void reportChangePwdPageIn(String fromDetail);

        public abstract void reportChangePwdResult(boolean success, String userName, String newPwd);

        public abstract void changeSimplePwd(String newPwd, String randomNum);
    }
}
