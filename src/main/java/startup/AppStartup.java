/*
 * init accepts the application and does nothing with it, so callers may invoke it at any time.
 */
package startup;

import android.app.Application;

/**
 * The start of what may run only after privacy consent. The SDKs it starts are not part of this
 * build, so there is nothing to start here yet.
 */
public final class AppStartup {

    public static void init(Application application) {
    }
}
