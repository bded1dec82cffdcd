/*
 * mContext is read from AccountBaseLib when the presenter is built, so that library must be set up
 * first. detachView is empty here, and subclasses override it to drop their view.
 */
package com.evmerel.account.base.passport.presenter;

import android.content.Context;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.mvp.IBaseView;

/**
 * Base of the passport presenters: the application context, and detachView for when the screen
 * goes away.
 */
public class BasePresenter {
    public Context mContext = AccountBaseLib.getContext();

    public void detachView(IBaseView view) {
    }
}
