/*
 * Logging facade for the account library: each level method, with or without a Throwable, builds
 * the prefixed tag, sends the call to VLog, and makes the same call on android.util.Log if VLog
 * throws.
 */
package com.evmerel.account.base.utils;

import android.util.Log;

import vivo.util.VLog;

/**
 * Log of the account base library: every tag gets PRE_TAG in front. Each call tries VLog first and
 * falls back to android.util.Log on any Throwable.
 */
public class VALog {
    /**
     * Joined in front of every tag, so a tag of "Login" is logged as "AccountSDK-Login".
     */
    public static final String PRE_TAG = "AccountSDK-";

    public static void d(String tag, String msg) {
        try {
            // Catching Throwable rather than Exception also covers linkage errors such as
            // NoClassDefFoundError if VLog can't be loaded at run time, so a VLog failure is not
            // passed on to the caller.
            VLog.d(PRE_TAG + tag, msg);
        } catch (Throwable t) {
            Log.d(PRE_TAG + tag, msg);
        }
    }

    /**
     * The Throwable overloads hand tr unchanged to whichever logger runs; the caught t is dropped
     * and never logged.
     */
    public static void d(String tag, String msg, Throwable tr) {
        try {
            VLog.d(PRE_TAG + tag, msg, tr);
        } catch (Throwable t) {
            Log.d(PRE_TAG + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        try {
            VLog.i(PRE_TAG + tag, msg);
        } catch (Throwable t) {
            Log.i(PRE_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        try {
            VLog.i(PRE_TAG + tag, msg, tr);
        } catch (Throwable t) {
            Log.i(PRE_TAG + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        try {
            VLog.w(PRE_TAG + tag, msg);
        } catch (Throwable t) {
            Log.w(PRE_TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        try {
            VLog.w(PRE_TAG + tag, msg, tr);
        } catch (Throwable t) {
            Log.w(PRE_TAG + tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        try {
            VLog.e(PRE_TAG + tag, msg);
        } catch (Throwable t) {
            Log.e(PRE_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        try {
            VLog.e(PRE_TAG + tag, msg, tr);
        } catch (Throwable t) {
            Log.e(PRE_TAG + tag, msg, tr);
        }
    }
}
