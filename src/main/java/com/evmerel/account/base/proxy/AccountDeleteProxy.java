/*
 * Forwards account deletion to an AccountDeletePresenter created with each proxy; the field is
 * public, so another AccountDeleteInterface can be set in its place.
 */
package com.evmerel.account.base.proxy;

import android.app.Activity;

import com.evmerel.account.base.common.absinterface.AccountDeleteInterface;
import com.evmerel.account.base.presenter.AccountDeletePresenter;

/**
 * 功能：用于代理删除账号接口
 */
public class AccountDeleteProxy {
    public AccountDeleteInterface mAccountDeleteInterface = new AccountDeletePresenter();

    public void deleteAccountForResult(Activity activity, int requestCode) {
        mAccountDeleteInterface.deleteAccountForResult(activity, requestCode);
    }
}
