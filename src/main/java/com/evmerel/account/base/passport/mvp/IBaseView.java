/*
 * The shared view contract that every passport screen implements, so that presenters can drive its
 * dialogs and toasts and read the caller's parameters.
 */
package com.evmerel.account.base.passport.mvp;

import java.util.HashMap;
import java.util.Map;

/**
 * What every passport screen offers its presenter: dialogs, toasts and the caller's parameters.
 */
public interface IBaseView {
    void showLoadingDialog(String message);

    void showLoadingDialog(String message, boolean cancelable);

    void dismissLoadingDialog();

    void showNetErrorDialog();

    void dismissNetErrorDialog();

    void showToast(String msg, int length);

    void showToast(int strId, int length);

    String getAuthRandomNum();

    HashMap<String, String> getBasicNonPierceParams();

    /**
     * The presenters ignore the returned map and rely on the fields being added to the map they
     * pass in.
     */
    Map<String, String> appendFromDetailParams(Map<String, String> map);
}
