/*
 * initOnce is synchronized, so when several first calls race, exactly one of them logs; sInited
 * then stays true for the life of the process and is never reset.
 */
package com.evmerel.account.base.passport.utils;

/**
 * Starts the crash collector of the sign-in screens once per process. No crash collector is built
 * in; the first call is only logged.
 */
public class CrashCollectorWrap {
    public static final String TAG = "CrashCollectorWrap";
    public static boolean sInited;

    public static synchronized void initOnce() {
        if (sInited) {
            return;
        }
        sInited = true;
        VPLog.i(TAG, "crash collector not available");
    }
}
