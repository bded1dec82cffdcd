package com.cymerio.bbs.pages.university.main;

import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 电竞高校联盟 滑动控制
 */
public final class UniversityAllianceDragCallback extends AppBarLayout.Behavior.DragCallback {
    /**
     * The app bar is not dragged by touches on itself; it moves with the scrolling content only.
     */
    @Override
    public final boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
