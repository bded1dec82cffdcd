/*
 * A thin static layer over android.util.Log used by the motion photo XMP code, where info, warn
 * and error are always written.
 */
package xmputil;

import android.util.Log;

/**
 * Log helper of the live-photo XMP code; every tag gets the "MotionPhoto_" prefix. Debug and verbose
 * lines are written only while debugEnabled is set.
 */
public final class XmpLogger {

    /**
     * Public, static and mutable, so one assignment anywhere switches verbose and debug output for
     * every caller at once.
     */
    public static boolean debugEnabled = false;

    /**
     * For example, the tag XmpIoHelper becomes MotionPhoto_XmpIoHelper.
     */
    public static String buildTag(String tag) {
        return "MotionPhoto_" + tag;
    }

    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(buildTag(tag), msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(buildTag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(buildTag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(buildTag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(buildTag(tag), msg);
    }
}
