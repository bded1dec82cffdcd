/*
 * Runs one HandlerThread for the whole process, started in the static initializer. It also offers
 * two identical holder classes, each making one Handler on the main looper and one on that
 * thread's looper.
 */
package app.text;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The one shared background thread and the handler holders that post to it or to the main thread.
 */
public final class ThreadUtils {

    /** Started when this class loads; reading it makes sure the thread is running. */
    public static final HandlerThread workThread;

    static {
        workThread = new HandlerThread("iqoo-work");
        // The thread is started before any holder can exist, because HandlerThread.getLooper
        // returns null for a thread never started and otherwise waits until the looper is
        // prepared.
        workThread.start();
    }

    /** A handler on the main thread and one on the shared work thread. */
    public static final class HandlerHolder {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final Handler workerHandler = new Handler(workThread.getLooper());
    }

    /** A handler on the main thread and one on the shared work thread. */
    public static final class HandlerPair {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public final Handler workHandler = new Handler(workThread.getLooper());
    }
}
