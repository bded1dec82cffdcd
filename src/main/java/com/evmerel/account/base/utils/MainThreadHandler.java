/*
 * Lazily created singleton Handler bound to the main looper, so any thread can post Runnables or
 * messages through getInstance and have them run on the main thread.
 */
package com.evmerel.account.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper, for posting results back to the main thread.
 */
public class MainThreadHandler extends Handler {
    public static volatile MainThreadHandler sInstance;

    public MainThreadHandler() {
        // Passing the main looper explicitly lets this be built on a background thread that has no
        // looper of its own.
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }
}
