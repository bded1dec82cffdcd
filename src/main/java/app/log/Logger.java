/*
 * Static wrappers over android.util.Log that write errors under one fixed tag and debug lines
 * under a caller's tag.
 */
package app.log;

import android.util.Log;

/**
 * Log output of the HTTP layer.
 */
public final class Logger {
    public static final String TAG = "IQOO_HTTP";

    public static void logError(String message) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        // A null throwable is dropped silently instead of being logged.
        if (e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
