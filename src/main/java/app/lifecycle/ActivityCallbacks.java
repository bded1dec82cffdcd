/*
 * Adds no methods to the platform activity lifecycle callbacks.
 */
package app.lifecycle;

import android.app.Application;

public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
}
