package com.cymerio.bbs.new_2024.main;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Drag callback for the app bar behavior: the app bar itself cannot be dragged.
 */
public final class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public final boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
