/*
 * Pairs the account deletion screen with a presenter that sends the delete request; the only thing
 * reported back to the view is failure.
 */
package com.evmerel.account.base.passport.mvp;

import com.evmerel.account.base.passport.presenter.BasePresenter;

/**
 * 注销账号 契约
 */
public interface AccountDeleteContract {

    interface IView extends IBaseView {
        void deleteFailedResult();
    }

    abstract class IPresenter extends BasePresenter {
        public abstract void requestDeleteAccount(String randomNum, String jsResponse);
    }
}
