/*
 * Fans each activity lifecycle event out to a list of listeners, then passes the same event to the
 * dispatcher held by the activity itself when the activity is a BaseLifeActivity. The six handlers
 * share one pattern: copy the list, call each listener in list order, then hand off to the
 * delegate. They are final, so subclasses cannot change that order; only destruction is left for
 * subclasses to implement.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.leaf.base_app.activity.manager.BaseLifeActivity;

import java.util.ArrayList;

public abstract class CallbackDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Public and mutable: listeners register and unregister by adding to or removing from this
     * list directly, and delivery follows its order.
     */
    public final ArrayList<Application.ActivityLifecycleCallbacks> callbacks;

    public CallbackDispatcher(String str) {
        this.callbacks = new ArrayList();
    }

    // Returns the activity's own dispatcher, if it has one other than this.
    public final CallbackDispatcher getDelegate(Activity activity) {
        // The check against this ends the forwarding chain. If dispatcher A forwards to an
        // activity's dispatcher B, B then calls getDelegate with the same activity, gets B itself,
        // and so returns null.
        if (activity instanceof BaseLifeActivity) {
            CallbackDispatcher callbackDispatcher = ((BaseLifeActivity) activity).callbacks;
            if (callbackDispatcher != null && callbackDispatcher != this) {
                return callbackDispatcher;
            }
        }
        return null;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The loop walks a copy of the list, so a callback may add or remove callbacks during
        // delivery.
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivityCreated(activity, bundle);
        }
        // The delegate runs after this dispatcher's own listeners, so those listeners always see
        // the event before the activity's dispatcher does.
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityCreated(activity, bundle);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivityPaused(activity);
        }
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityPaused(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivityResumed(activity);
        }
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityResumed(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivitySaveInstanceState(activity, bundle);
        }
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivityStarted(activity);
        }
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityStarted(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        ArrayList<Application.ActivityLifecycleCallbacks> arrayList = this.callbacks;
        if (arrayList == null) {
            return;
        }
        arrayList = new ArrayList<>(arrayList);
        for (Application.ActivityLifecycleCallbacks callbacks : arrayList) {
            callbacks.onActivityStopped(activity);
        }
        CallbackDispatcher delegate = getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityStopped(activity);
        }
    }
}
