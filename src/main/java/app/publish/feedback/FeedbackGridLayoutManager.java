/*
 * Grid layout manager that refuses scrolling both horizontally and vertically, so a RecyclerView
 * using it never scrolls its own items.
 */
package app.publish.feedback;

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
