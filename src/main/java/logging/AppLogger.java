/*
 * Wraps android.util.Log with a fixed tag and passes every message through String.valueOf, so a
 * null message logs as the text null. Most one-line methods are aliases: debug, logDebug,
 * logMessage and print all log at debug level through log, and error(Throwable) and logError go to
 * logException.
 */
package logging;

import android.util.Log;

/**
 * The app's log under one tag. trace and logMethod log the calling method's name.
 */
public final class AppLogger {

    public static final String TAG = "IQOO";

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void logDebug(String message) {
        log(message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    /**
     * Logs the throwable with its stack; a null throwable logs nothing.
     */
    public static void logException(Throwable throwable) {
        if (throwable != null) {
            // A throwable without a message logs the text null as its message, with the stack
            // trace passed as the third argument.
            Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /**
     * Logs "Class.method" of the method that called trace.
     */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 is trace, 2 is its caller
        if (stack.length > 2) {
            log(stack[2].getClassName() + "." + stack[2].getMethodName());
        }
    }

    public static void logMethod() {
        // Index 2 is right because logMethod itself is frame 1; calling it from another helper
        // would shift the real caller to index 3.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 2) {
            log(stack[2].getClassName() + "." + stack[2].getMethodName());
        }
    }

    /**
     * Logs count frames of stack from index from on.
     */
    public static void printStack(StackTraceElement[] stack, int from, int count) {
        if (stack == null) {
            return;
        }
        // The loop stops at whichever comes first, the array end or from + count. For example,
        // from 2 and count 5 on a 4-frame stack logs frames 2 and 3. from must not be negative.
        for (int i = from; i < stack.length && i < from + count; i++) {
            log(String.valueOf(stack[i]));
        }
    }
}
