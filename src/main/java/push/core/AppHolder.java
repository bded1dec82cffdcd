/*
 * Keeps one shared context and settings object for the push code, reached through Holder.INSTANCE.
 * Both stay null until init succeeds, so the getters return null if they are called before it.
 */
package push.core;

import android.content.Context;

import app.privacy.PushSettings;
import push.util.ContextUtils;

/**
 * The process-wide holder of the push client's context and settings.
 */
public final class AppHolder {

    public static final class Holder {
        public static final AppHolder INSTANCE = new AppHolder();
    }

    public Context context;
    public PushSettings settings;

    /**
     * The first call keeps the application context and makes the settings; later calls change
     * nothing.
     */
    public final synchronized void init(Context context) {
        // Checking this.context makes init run only once. A null argument is skipped, so a later
        // call with a real context can still initialize the holder.
        if (this.context == null && context != null) {
            this.context = ContextUtils.getAppContext(context);
            this.settings = new PushSettings(this.context);
        }
    }

    public final Context getContext() {
        return context;
    }

    public final PushSettings getSettings() {
        return settings;
    }
}
