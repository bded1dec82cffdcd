package com.leaf.exo_player.control;

import androidx.lifecycle.f_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.j_2;

/**
 * Lifecycle observer that unregisters itself when its owner is destroyed.
 */
public class AutoDestroyLifecycle implements h_2 {
    @Override
    public final void a(j_2 source, f_2.b_2 event) {
        if (event == f_2.b_2.ON_DESTROY) {
            // Removing itself on ON_DESTROY keeps a destroyed owner's lifecycle from holding this
            // observer.
            source.getLifecycle().b(this);
        }
    }
}
