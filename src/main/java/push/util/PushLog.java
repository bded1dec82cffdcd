/*
 * Static wrappers over android.util.Log at the info, debug and error levels. Tag and message pass
 * through unchanged, and the three-argument error also logs the throwable's stack trace.
 */
package push.util;

import android.util.Log;

/**
 * Logging of the push client, on the system log.
 */
public final class PushLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
