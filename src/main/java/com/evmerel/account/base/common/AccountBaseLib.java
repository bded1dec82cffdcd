/*
 * Holds the process-wide application Context that the library's other classes read through
 * getContext. init stores it only on the first call, so later contexts are ignored. getContext
 * throws until init has run, and isContextNull lets callers test for that without an exception.
 */
package com.evmerel.account.base.common;

import android.content.Context;

import com.evmerel.account.base.utils.VALog;

public class AccountBaseLib {

    public static final String VERSION = "TOBEREPLACED";
    public static Context sContext;

    /**
     * 每次必须调用，否则可能会报错
     */
    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }
        if (sContext == null) {
            // Storing the application context keeps an Activity passed to init from being
            // retained.
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return sContext;
    }

    public static boolean isContextNull() {
        if (sContext == null) {
            VALog.d("AccountBaseLib", "null of context");
            return true;
        }
        return false;
    }

}
