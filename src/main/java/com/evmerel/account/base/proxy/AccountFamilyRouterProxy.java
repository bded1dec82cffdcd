/*
 * Passes family account navigation straight to an AccountFamilyRouterPresenter made with the
 * proxy, keeping every argument and its order unchanged; the public mRouter field can hold any
 * other AccountFamilyRouterInterface instead.
 */
package com.evmerel.account.base.proxy;

import android.content.Context;

import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.presenter.AccountFamilyRouterPresenter;

/**
 * 功能：用于代理家庭账号页面跳转接口
 */
public class AccountFamilyRouterProxy {
    public AccountFamilyRouterInterface mRouter = new AccountFamilyRouterPresenter();

    /**
     * No check happens at this layer, so null ids or names reach the router as null.
     */
    public void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId, String childNickName,
                                     String spaceId, boolean hasChildSpace, int requestCode) {
        mRouter.jumpToChildBindPhone(context, role, childOpenid, childVivoId, childNickName, spaceId, hasChildSpace, requestCode);
    }

    public void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId, String spaceId, int requestCode) {
        mRouter.jumpToDeleteChildAccount(context, role, childOpenid, childVivoId, spaceId, requestCode);
    }

    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
        mRouter.jumpToCreateChildAccountActivity(context, role, deviceInfo, requestCode);
    }

    /**
     * Unlike the other three routes, no requestCode is taken, so no result is asked for.
     */
    public void jumpToFamilyListActivity(Context context, int role) {
        mRouter.jumpToFamilyListActivity(context, role);
    }
}
