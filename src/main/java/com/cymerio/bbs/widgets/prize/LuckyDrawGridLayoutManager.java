/*
 * Three-span grid whose canScrollVertically always returns false, so drags never scroll it
 * vertically.
 */
package com.cymerio.bbs.widgets.prize;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Three-column grid layout used by the lottery view.
 */
public final class LuckyDrawGridLayoutManager extends GridLayoutManager {
    public LuckyDrawGridLayoutManager() {
        // GridLayoutManager does not use the context.
        super(null, 3);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
