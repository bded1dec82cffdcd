/*
 * Appends the elapsed milliseconds as a bare number, with no unit, to the caller's builder, which
 * is changed in place, then logs the result at debug level.
 */
package com.cymerio.bbs.live_photo.v1;

import android.util.Log;

/**
 * Logs how long a step took: the message, then the milliseconds since startMillis.
 */
public final class CostLogger {

    public static void logCost(long startMillis, StringBuilder message, String tag) {
        message.append(System.currentTimeMillis() - startMillis);
        Log.d(tag, message.toString());
    }
}
