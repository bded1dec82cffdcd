/*
 * Resolves the longest-lived context for a given one, so stored references do not keep a
 * short-lived context alive.
 */
package push.util;

import android.content.Context;

public final class ContextUtils {

    /**
     * The application context of the given context, or the context itself when it has none.
     */
    public static Context getAppContext(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
