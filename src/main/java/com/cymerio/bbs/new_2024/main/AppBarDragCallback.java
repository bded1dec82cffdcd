package com.cymerio.bbs.new_2024.main;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Drag callback for the app bar behavior; its only override is an empty method.
 */
public final class AppBarDragCallback extends AppBarLayout.BaseBehavior.d_2 {
    @Override
    public final void a() {
    }
}
