/*
 * Registers a BaseActionActivity's eventReceiverAgent on the EventBusAgent bus when an activity is
 * created, and unregisters it when an activity is destroyed. Both steps happen only while the
 * agent's realReceiver is non-null.
 */
package com.leaf.base_app.activity.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.leaf.base.utils.eventbus.EventBusAgent;

import app.lifecycle.ActivityCallbacks;

public final class ActivityEventBusCallbacks implements ActivityCallbacks {

    /**
     * The activity whose agent is registered. Every callback reads this field and ignores the
     * Activity argument it is passed.
     */
    public final BaseActionActivity activity;

    public ActivityEventBusCallbacks(BaseActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        BaseActionActivity actionActivity = this.activity;
        // Destruction applies the same realReceiver check. Registration and unregistration
        // therefore pair up as long as realReceiver does not change between the two callbacks.
        if (actionActivity.eventReceiverAgent.realReceiver != null) {
            EventBusAgent.getBus().register(actionActivity.eventReceiverAgent);
        }
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        BaseActionActivity actionActivity = this.activity;
        if (actionActivity.eventReceiverAgent.realReceiver != null) {
            EventBusAgent.getBus().unregister(actionActivity.eventReceiverAgent);
        }
    }

    // Only creation and destruction matter here; the other lifecycle events are ignored.
    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
