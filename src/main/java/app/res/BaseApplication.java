package app.res;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Base application that publishes itself to the static holders at startup and leaves the lifecycle
 * and dispatch hooks to subclasses.
 */
public abstract class BaseApplication extends Application {

    public abstract void stopKeepAlive();

    public abstract void startKeepAlive();

    public abstract void clearWebCookies();

    public abstract void clearShareCache();

    public abstract String getToken();

    public abstract Activity getTopActivity();

    public abstract void onDispatch(Integer... params);

    /**
     * Subclasses may override this to change how the SDK starts. It is called from setupAppState
     * after the static references are set.
     */
    public void initSdk() {
        crash.SdkInitializer.init(null);
    }


    /** An activity was created; nothing to do here by default. */
    public void dispatchCreated() {
    }

    /** An activity other than the WeChat callback resumed: the app is in front again. */
    public void dispatchResumed() {
        startKeepAlive();
    }

    /** The last tracked activity is gone: the app went to the background. */
    public void dispatchEmpty() {
        stopKeepAlive();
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
        AppContext.context = this;
        AppContext.application = this;
        AppContext.app = this;
        MainThreadDispatcher.application = this;
        initSdk();
        // Reset the shared mode value to -1 and refresh every delegate that is still alive.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

}
