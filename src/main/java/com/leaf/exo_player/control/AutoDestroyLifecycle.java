/*
 * Lifecycle observer that removes itself from its owner's lifecycle on ON_DESTROY, so the
 * registration ends with the owner; its final handler ignores every other event.
 */
package com.leaf.exo_player.control;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AutoDestroyLifecycle implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
