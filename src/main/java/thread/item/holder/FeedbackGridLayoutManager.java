/*
 * Grid layout manager that reports neither axis as scrollable, so the grid it lays out never
 * scrolls by itself.
 */
package thread.item.holder;

import com.cymerio.bbs.new_2024.corel.IQOOGridLayoutManager;

public final class FeedbackGridLayoutManager extends IQOOGridLayoutManager {

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
