/*
 * A horizontal, non-reversed LinearLayoutManager that also reports it cannot scroll vertically to
 * the RecyclerView that uses it.
 */
package app.bbs.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class NoVerticalScrollLayoutManager extends LinearLayoutManager {
    public NoVerticalScrollLayoutManager() {
        // LinearLayoutManager does not use the context.
        super(null, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
