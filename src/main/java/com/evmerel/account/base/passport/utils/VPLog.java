/*
 * Logs at five levels, adding PRE_TAG in front of every tag and checking a public per-level switch
 * before each call. Every method first calls VLog and uses android.util.Log with the same
 * arguments only if that call throws. The error variant with a Throwable also prefixes the message
 * with TAG_EXCEPTION.
 */
package com.evmerel.account.base.passport.utils;

import android.util.Log;

import vivo.util.VLog;

public class VPLog {
    /**
     * Public and mutable, so setting it changes the prefix of every later log tag.
     */
    public static String PRE_TAG = "PassportSDK-";
    public static final String PRE_TAG_DEFAULT = "PassportSDK-";
    /**
     * Built once from PRE_TAG_DEFAULT, so it does not follow later changes to PRE_TAG.
     */
    public static final String TAG_EXCEPTION = PRE_TAG_DEFAULT + "Exception";
    /**
     * All level switches start true and are public, so callers can silence a level at run time.
     */
    public static boolean isDLoggable = true;
    public static boolean isELoggable = true;
    public static boolean isILoggable = true;
    public static boolean isVLoggable = true;
    public static boolean isWLoggable = true;

    public static void d(String tag, String msg) {
        if (isDLoggable) {
            try {
                // Catching Throwable rather than Exception means linkage errors such as
                // NoClassDefFoundError also reach the android.util.Log fallback.
                VLog.d(PRE_TAG + tag, msg);
            } catch (Throwable t) {
                Log.d(PRE_TAG + tag, msg);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDLoggable) {
            try {
                VLog.d(PRE_TAG + tag, msg, tr);
            } catch (Throwable t) {
                Log.d(PRE_TAG + tag, msg, tr);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (isELoggable) {
            try {
                VLog.e(PRE_TAG + tag, msg);
            } catch (Throwable t) {
                Log.e(PRE_TAG + tag, msg);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isELoggable) {
            try {
                // Example: e("RSAUtil", "encode ras error", ex) logs with the tag
                // "PassportSDK-RSAUtil" and the message "PassportSDK-Exceptionencode ras error".
                VLog.e(PRE_TAG + tag, TAG_EXCEPTION + msg, tr);
            } catch (Throwable t) {
                Log.e(PRE_TAG + tag, TAG_EXCEPTION + msg, tr);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isILoggable) {
            try {
                VLog.i(PRE_TAG + tag, msg);
            } catch (Throwable t) {
                Log.i(PRE_TAG + tag, msg);
            }
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isILoggable) {
            try {
                VLog.i(PRE_TAG + tag, msg, tr);
            } catch (Throwable t) {
                Log.i(PRE_TAG + tag, msg, tr);
            }
        }
    }

    public static void v(String tag, String msg) {
        if (isVLoggable) {
            try {
                VLog.v(PRE_TAG + tag, msg);
            } catch (Throwable t) {
                Log.v(PRE_TAG + tag, msg);
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isVLoggable) {
            try {
                VLog.v(PRE_TAG + tag, msg, tr);
            } catch (Throwable t) {
                Log.v(PRE_TAG + tag, msg, tr);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (isWLoggable) {
            try {
                VLog.w(PRE_TAG + tag, msg);
            } catch (Throwable t) {
                Log.w(PRE_TAG + tag, msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isWLoggable) {
            try {
                VLog.w(PRE_TAG + tag, msg, tr);
            } catch (Throwable t) {
                Log.w(PRE_TAG + tag, msg, tr);
            }
        }
    }

}
