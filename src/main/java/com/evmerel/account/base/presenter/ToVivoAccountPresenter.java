/*
 * Opens the account app's main screen from a caller's activity. It returns true when an intent was
 * started or a login begun, and false for a null activity or a start that throws. When
 * account-change listeners are registered, it first tries to bind the AIDL service. If the account
 * app does not support the launcher action, it logs in through AccountInfoSysAppImpl or opens the
 * main-screen action. Otherwise it starts the launcher action in the account package, passing
 * caller details as extras.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.manager.AIDLManager;
import com.evmerel.account.base.manager.AccountChangeAidlManager;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

public class ToVivoAccountPresenter {
    public static final String TAG = "ToVivoAccountPresenter";

    /**
     * 跳转至账号主界面，未登录时先走登录
     */
    public static boolean toVivoAccount(final Activity activity, boolean needCancelSplitScreen) {
        if (activity == null) {
            VALog.i(TAG, "toVivoAccount(), activity is null !!!");
            return false;
        }
        VALog.i(TAG, "toVivoAccount activity Name : " + activity.getClass().getName());
        if(AccountChangeAidlManager.getInstance().getListenerSize() > 0) {
            VALog.d(TAG, "account change listener size > 0");
            AIDLManager.getInstance().tryBindService();
        }
        if(!AccountUtils.isAccountAppSupportLauncher()){
            AccountInfoSysAppImpl sysAccountInfoImpl = AccountInfoSysAppImpl.getInstance();
            if(!sysAccountInfoImpl.isLogin()){
                // Login is started and true is returned without waiting for its result.
                sysAccountInfoImpl.login(activity.getPackageName(), null, null ,activity);
            }else {
                try {
                    Intent mIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                    activity.startActivity(mIntent);
                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    return false;
                }
            }
            return true;
        }
        try {
            Intent mIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            mIntent.setPackage("com.evmerel.account");
            // The extras identify the caller by its package, its activity class name and the
            // activity's toString().
            mIntent.putExtra("loginpkgName", activity.getPackageName());
            mIntent.putExtra("fromDetail", activity.getClass().getName());
            mIntent.putExtra("fromcontext", activity.toString());
            // 平板或折叠屏设备，需要将窗口撑满。
            if(AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak(activity, mIntent);
            }
			// Android 12 以上做特殊处理
            if (AccountUtils.isAboveAndroid12() && AccountUtils.isPadOrFoldDevice()
                    && ("com.android.settings").equals(activity.getPackageName())
                    || needCancelSplitScreen) {
                // The if above parses as (Android 12+ && pad or fold && settings package) ||
                // needCancelSplitScreen, because && binds tighter than ||. So
                // needCancelSplitScreen alone is enough to take this branch.
                VALog.i(TAG, "cancel split");
                // The intent is started from the Application context, not the activity, which
                // requires FLAG_ACTIVITY_NEW_TASK.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With no Application nothing is started, yet the method still returns true.
                if (activity.getApplication() != null) {
                    activity.getApplication().startActivity(mIntent);
                    // getIdentifier returns 0 for a name it cannot find, and 0 means no animation
                    // for that direction.
                    activity.overridePendingTransition(
                            activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                            activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                }
            } else {
                activity.startActivity(mIntent);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
            return false;
        }
        return true;
    }
}
