/*
 * Sets up a main-thread Handler whose callback takes messages with code 0, each carrying a
 * Request, and checks that request while holding the shared lock. awaitLock lets another thread
 * wait until that lock is free.
 */
package app.display;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class SerialDispatcher {

    public static final class Request {}

    public static SerialDispatcher instance;

    public final Object lock = new Object();

    public SerialDispatcher() {
        new Handler(
                Looper.getMainLooper(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // A callback that returns false lets the Handler fall back to its own
                        // handleMessage, so codes other than 0 are left unhandled here.
                        if (message.what != 0) {
                            return false;
                        } else {
                            SerialDispatcher dispatcher = SerialDispatcher.this;
                            Request request = (Request) message.obj;
                            synchronized (dispatcher.lock) {
                                if (request == null) {
                                    throw new NullPointerException();
                                }
                                return true;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Takes and releases the lock at once, so the caller blocks until any thread inside the
     * handler's synchronized block has left it.
     */
    public final void awaitLock() {
        synchronized(lock) {}
    }
}
