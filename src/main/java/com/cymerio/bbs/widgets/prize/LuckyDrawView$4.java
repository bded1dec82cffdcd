package com.cymerio.bbs.widgets.prize;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Three-column grid layout used by the lottery view.
 */
public final class LuckyDrawView$4 extends GridLayoutManager {
    public LuckyDrawView$4() {
        super(3);
    }

    @Override
    public final boolean h() {
        return false;
    }
}
