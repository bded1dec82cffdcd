/*
 * Ends every registration at destruction. Each listener receives the destroyed event and is then
 * dropped. Unlike the parent, it does not forward destruction to the activity's own dispatcher.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public final class RemovingDispatcher extends ActivityDispatcher {
    public RemovingDispatcher(String str) {
        super(str);
    }

    @Override // app.lifecycle.ActivityDispatcher
    public final void onActivityDestroyed(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> snapshot = new ArrayList<>();
        snapshot.addAll(callbacks);
        for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : snapshot) {
            activityLifecycleCallbacks.onActivityDestroyed(activity);
            // Removing from the live list while looping over the copy avoids a
            // ConcurrentModificationException. Listeners added during delivery are not in the
            // copy, so they stay registered.
            callbacks.remove(activityLifecycleCallbacks);
        }
    }
}
