/*
 * Opens the account app's main launcher activity so the user can log in. The request is tagged
 * with the caller's package, an "autoLoginFailed" origin and the context's string form.
 */
package com.evmerel.account.base.proxy;

import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.utils.VALog;

/**
 * 功能：用于全局代理登录接口
 */
public class ChildAccountLoginProxy {
    public static final String TAG = "ChildAccountLoginProxy";


    public ChildAccountLoginProxy(){
    }

    public void childAccountLogin(String pkgName,Context context){
        try {
            Intent loginIntent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            loginIntent.setPackage("com.evmerel.account");
            loginIntent.putExtra("loginpkgName",pkgName);
            loginIntent.putExtra("fromDetail","autoLoginFailed");
            loginIntent.putExtra("fromcontext",context.toString());
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        } catch (Exception e) {
            VALog.e(TAG,"",e);
        }
    }

}
