package com.cymerio.bbs.pages.university.main;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 电竞高校联盟 滑动控制
 */
public final class UniversityAllianceDragCallback extends AppBarLayout.BaseBehavior.d_2 {
    /**
     * Left empty as an override of a drag-callback method on the app bar behaviour; the shown code
     * gives no further detail on its effect.
     */
    @Override
    public final void a() {
    }
}
