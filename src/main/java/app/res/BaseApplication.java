package app.res;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.i_2;

import java.lang.ref.WeakReference;

/**
 * Base application that publishes itself to the static holders at startup and leaves the lifecycle
 * and dispatch hooks to subclasses.
 */
public abstract class BaseApplication extends Application {

    public abstract void onEnterBackground();

    public abstract void onEnterForeground();

    public abstract void onAppTerminate();

    public abstract void onRefreshState();

    public abstract String getChannelName();

    public abstract Activity getCurrentActivity();

    public abstract void onDispatch(Integer... params);

    /**
     * Subclasses may override this to change how the SDK starts. It is called from setupAppState
     * after the static references are set.
     */
    public void initSdk() {
        sdk.SdkInitializer.init(null);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        setupAppState();
    }

    /**
     * Order matters: the static context and dispatcher target are assigned before initSdk, so SDK
     * code and later dispatches can reach them.
     */
    public void setupAppState() {
        AppContext.appContext = this;
        MainThreadDispatcher.application = this;
        initSdk();
        // Reset the shared mode value to -1 and refresh every delegate that is still alive.
        if (i_2.a != -1) {
            i_2.a = -1;
            // Walks the shared list under its own lock object. References that have been cleared
            // are skipped, not removed.
            synchronized (i_2.c_4) {
                for (WeakReference<i_2> reference : i_2.b) {
                    i_2 delegate = reference.get();
                    if (delegate != null) {
                        delegate.d();
                    }
                }
            }
        }
    }

}
