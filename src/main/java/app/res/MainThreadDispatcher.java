/*
 * Runs the application's onDispatch with the given arguments on the main looper, from any thread.
 * setupAppState must have set application first, and a delay of zero or less posts without
 * waiting.
 */
package app.res;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts dispatch calls to the main thread, optionally after a delay.
 */
public final class MainThreadDispatcher extends AppContext {

    public static BaseApplication application;

    public static void dispatchDelayed(int delayMs, Integer... params) {

        Runnable task = () -> application.onDispatch(params);
        long delay = delayMs;
        Handler handler = new Handler(Looper.getMainLooper());
        if (delay > 0) {
            handler.postDelayed(task, delay);
        } else {
            handler.post(task);
        }
    }
}
