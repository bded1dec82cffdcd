/*
 * Two unrelated static helpers. logElapsed appends the elapsed time to the caller's builder,
 * changing it in place, and logs it at debug level. createCameraFile only delegates to
 * CommonUtils.
 */
package com.cymerio.bbs.live_photo.v1;

import android.util.Log;

import java.io.File;

import common.CommonUtils;

/**
 * Timing logs of the live photo code, and the file the camera writes to.
 */
public final class CountFormatter {

    public CountFormatter() {
    }

    /**
     * Logs message followed by the ms elapsed since startTime.
     */
    public static void logElapsed(long startTime, StringBuilder message, String tag) {
        // Example: start 1000, now 1250 and message "decode " logs "decode 250ms".
        message.append(System.currentTimeMillis() - startTime).append("ms");
        Log.d(tag, message.toString());
    }

    public static File createCameraFile() {
        return CommonUtils.createCameraFile();
    }
}
