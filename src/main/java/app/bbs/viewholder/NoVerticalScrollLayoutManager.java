package app.bbs.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in a single horizontal row.
 */
public final class NoVerticalScrollLayoutManager extends LinearLayoutManager {
    public NoVerticalScrollLayoutManager() {
        super(RecyclerView.HORIZONTAL);
    }

    @Override
    public boolean h() {
        return false;
    }
}
