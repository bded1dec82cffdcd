package com.cymerio.bbs.widgets.prize;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Three-column grid layout used by the lottery view.
 */
public final class LuckyDrawView$4 extends GridLayoutManager {
    public LuckyDrawView$4() {
        // GridLayoutManager does not use the context.
        super(null, 3);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
