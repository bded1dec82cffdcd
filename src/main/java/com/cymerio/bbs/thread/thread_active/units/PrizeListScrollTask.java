/*
 * Runs once, posted by PrizeItemScrollUnitView.bindData: it moves the prize list to a starting
 * position and then starts the view's drift animation.
 */
package com.cymerio.bbs.thread.thread_active.units;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.leaf.net.response.beans.LotteryDetails;

import java.util.List;

public final class PrizeListScrollTask implements Runnable {
    public final PrizeItemScrollUnitView view;
    public final List<LotteryDetails.PrizeItem> prizeItems; // 奖品列表

    public PrizeListScrollTask(PrizeItemScrollUnitView view, List<LotteryDetails.PrizeItem> items) {
        this.view = view;
        prizeItems = items;
    }

    @Override
    public final void run() {
        PrizeItemScrollUnitView scrollUnitView = this.view;
        LinearLayoutManager layoutManager = (LinearLayoutManager)scrollUnitView.recyclerView.getLayoutManager();
        List<LotteryDetails.PrizeItem> items = prizeItems;
        int max = ((items != null) ? items.size() : 0) * 1000;
        // The jump target is 1000 times the list size; for example, 4 items give 4000, which maps
        // back to index 0 and leaves 4000 earlier positions to scroll into. When the adapter count
        // is no larger than that (all items fit, or the list is empty), the list starts at 0.
        layoutManager.scrollToPositionWithOffset((scrollUnitView.adapter.getItemCount() <= max) ? 0 : max, 0);
        PrizeItemScrollUnitView.startAnimation(scrollUnitView);
    }
}
