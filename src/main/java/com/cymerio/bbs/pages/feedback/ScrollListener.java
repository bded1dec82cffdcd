/*
 * Scroll listener added to the feedback list; onScrolled ignores every scroll.
 */
package com.cymerio.bbs.pages.feedback;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
