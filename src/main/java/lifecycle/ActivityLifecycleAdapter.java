/*
 * Gives every ActivityCallbacks method an empty body, so a subclass overrides only the events it
 * uses. Being abstract, it is used only through such subclasses. savedInstanceState is null when
 * an activity is created for the first time.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.lifecycle.ActivityCallbacks;

/**
 * Activity lifecycle callbacks that do nothing; subclasses override only the ones they need.
 */
public abstract class ActivityLifecycleAdapter implements ActivityCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
