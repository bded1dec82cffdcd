/*
 * Supplies the destruction event the abstract base leaves out, using the same steps: snapshot the
 * listeners, notify each, then forward to the activity's own dispatcher.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class ActivityDispatcher extends CallbackDispatcher {
    public ActivityDispatcher(String str) {
        super(str);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> snapshot = new ArrayList<>();
        snapshot.addAll(callbacks);
        for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : snapshot) {
            activityLifecycleCallbacks.onActivityDestroyed(activity);
        }
        // The delegate gets this same method, so an ActivityDispatcher delegate delivers to its
        // own list; the identity check in getDelegate stops it forwarding again.
        Application.ActivityLifecycleCallbacks delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityDestroyed(activity);
        }
    }
}
