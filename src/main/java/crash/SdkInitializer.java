/*
 * Chains the process-wide uncaught exception handler. The first call saves the current default
 * handler and installs a wrapper; later calls only swap the registered handler, because installed
 * stops a second install that would wrap the wrapper and save it as its own previous handler.
 */
package crash;

/**
 * Installs the process-wide uncaught exception handler. A registered UncaughtHandler sees each
 * uncaught exception first; when it returns false the exception goes on to the handler that was
 * installed before.
 */
public final class SdkInitializer {

    public interface UncaughtHandler {
        /** Returns true when the exception is consumed. */
        boolean uncaughtException(Thread thread, Throwable throwable);
    }

    private static UncaughtHandler uncaughtHandler;
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean installed;

    public static void init(UncaughtHandler handler) {
        setUncaughtHandler(handler);
    }

    public static synchronized void setUncaughtHandler(UncaughtHandler handler) {
        uncaughtHandler = handler;
        if (installed) {
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The lambda reads uncaughtHandler each time an exception arrives, so a handler set later
        // takes effect without reinstalling.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            UncaughtHandler current = uncaughtHandler;
            // A null handler or a false return passes the exception on.
            if (current != null && current.uncaughtException(thread, throwable)) {
                return;
            }
            // With no previous handler and an unconsumed exception, nothing more is done here.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }
}
